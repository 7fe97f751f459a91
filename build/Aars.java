/*
 * Turns two dependency lists of AAR paths into build inputs. Main AARs have their classes.jar
 * unpacked into target/classes, and their res/ trees are filtered, rewritten and copied into
 * numbered folders under target/aar-res. Test-only AARs only feed target/test-classes. Each kept
 * res folder becomes one more -S of a single aapt package command, and its manifest package joins
 * --extra-packages, so aapt writes R classes under generated-sources/r and packs
 * target/resources.ap_. keytool then makes a key store, certificate and trust store for the names
 * in stubs/hosts, but only when the key store does not exist yet. Any external command that exits
 * nonzero stops the build.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (exec-maven-plugin) in generate-sources, with the build folder as its
 * argument. It unpacks the classes of each AAR that maven-dependency-plugin listed into the class
 * folders, gathers their resources, runs Debian's aapt to make R and target/resources.ap_, and
 * makes the certificate of the API stand-in (stubs/host) for the hosts in stubs/hosts.
 */
public class Aars {
    /**
     * Passed to aapt with -I so that resources can refer to android: attributes and styles; it is
     * read from the system, not from the dependency lists.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Takes the first package attribute found in the manifest text and needs double quotes, e.g.
     * package="a.b" gives a.b.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Finds an API qualifier in a resource folder name and captures its number, e.g.
     * values-night-v31 gives 31; the (-|$) makes the number end where the qualifier ends.
     */
    static final Pattern API = Pattern.compile("-v(\\d+)(-|$)");

    public static void main(String[] args) throws Exception {
        // args[0] is required; without it this throws before anything is read or written.
        Path target = Path.of(args[0]);
        Set<String> main = list(target.resolve("aars-main.txt"));
        Set<String> test = list(target.resolve("aars-test.txt"));
        // An AAR that appears on both lists is handled only as a main one, so it is not unpacked
        // twice.
        test.removeAll(main);
        // -f overwrites existing outputs, -m makes package folders under -J, and
        // --auto-add-overlay lets the later -S folders add resources that the earlier ones lack.
        List<String> aapt = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"));
        // LinkedHashSet keeps list order and drops duplicates, so two AARs with the same package
        // give one --extra-packages entry.
        Set<String> packages = new LinkedHashSet<>();
        // Numbers a res folder per main AAR, 0, 1, 2 and so on in list order, so libraries never
        // write into the same folder.
        int n = 0;
        // Resources from the previous build are deleted first, or an AAR dropped from the list
        // would still feed aapt; reverse path order deletes each file before its folder.
        try (var old = Files.walk(target.resolve("aar-res"))) {
            old.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (java.nio.file.NoSuchFileException e) {
            // first build
        }
        // n advances for every main AAR, even one without resources, so the folder numbers may
        // have gaps.
        for (String aar : main) {
            Path res = target.resolve("aar-res/" + (n++));
            String pkg = unpack(Path.of(aar), target.resolve("classes"), res);
            // The folder only exists if at least one res entry passed keep, so an AAR without
            // resources adds neither an -S nor a package.
            if (Files.isDirectory(res)) {
                aapt.addAll(Arrays.asList("-S", res.toString()));
                packages.add(pkg);
            }
        }
        // Passing null for res skips resources, so only classes are unpacked, into test-classes.
        for (String aar : test) {
            unpack(Path.of(aar), target.resolve("test-classes"), null);
        }
        Files.createDirectories(target.resolve("tmp"));
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -J receives the generated R sources and -F the packed resource archive.
        aapt.addAll(Arrays.asList("--extra-packages", String.join(":", packages), "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        // The child process inherits this process's working directory, so the relative src/main
        // paths need the project folder as the current directory.
        run(aapt);
        certificate(target);
    }

    /**
     * Reads the whole file as one run of paths split on the platform path separator, trimming each
     * and skipping blanks, e.g. "a.aar:b.aar\n" on Unix gives [a.aar, b.aar].
     */
    static Set<String> list(Path file) throws IOException {
        Set<String> paths = new LinkedHashSet<>();
        for (String p : Files.readString(file).trim().split(java.io.File.pathSeparator)) {
            if (!p.isBlank()) paths.add(p.trim());
        }
        return paths;
    }

    /** Unpacks classes.jar into classes and, when res is given, res/ into it; returns the package. */
    static String unpack(Path aar, Path classes, Path res) throws IOException {
        // Stays null unless a manifest is found and the pattern matches.
        String pkg = null;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            // All entries come from one stream in archive order, so each branch must consume the
            // current entry before getNextEntry moves on.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                if (name.equals("classes.jar")) {
                    // The nested jar is read straight from the current entry; unzip leaves the
                    // stream open so this loop can continue.
                    unzip(zip, classes);
                } else if (name.equals("AndroidManifest.xml")) {
                    Matcher m = PACKAGE.matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (res != null && name.startsWith("res/") && keep(name)) {
                    // Strips the leading "res/", e.g. res/values/values.xml is written to
                    // <res>/values/values.xml.
                    Path out = res.resolve(name.substring(4));
                    Files.createDirectories(out.getParent());
                    // XML files go through rewrite; anything else, such as images, is copied byte
                    // for byte.
                    if (name.endsWith(".xml")) {
                        Files.writeString(out, rewrite(name, new String(zip.readAllBytes(), StandardCharsets.UTF_8)));
                    } else {
                        // Copies only the current entry's bytes, because ZipInputStream reports
                        // end of stream at the entry's end.
                        Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        return pkg;
    }

    /** Leaves out the folders for API 31 and up, whose system colours the API-29 framework lacks. */
    static boolean keep(String name) {
        // The second path part is the folder name, e.g. res/values-v31/x.xml yields values-v31 and
        // is dropped, values-v21 is kept, and plain values has no match and is kept.
        Matcher m = API.matcher(name.split("/")[1]);
        return !m.find() || Integer.parseInt(m.group(1)) < 31;
    }

    /** The library resources that aapt v1 rejects, in the forms it accepts. */
    static String rewrite(String name, String xml) {
        // Four rewrites in values files: id elements become id items, a format on an android: attr
        // is removed whether it comes before or after the name, and a dimen ending in % becomes a
        // fraction item, e.g. <dimen name="w">50%</dimen> becomes <item type="dimen"
        // format="fraction" name="w">50%</item>.
        if (name.contains("/values")) {
            xml = xml.replaceAll("<id name=", "<item type=\"id\" name=")
                    .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                    .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                            "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        } else if (name.contains("/layout")) {
            // Every "@id/ reference becomes "@+id/, which declares the id where it is used, e.g.
            // "@id/title" becomes "@+id/title".
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    /**
     * Writes every file of the jar under dir by its entry name, skipping META-INF entries; a file
     * already at that path is overwritten, so a later jar wins.
     */
    static void unzip(InputStream in, Path dir) throws IOException {
        // This wrapper is not closed, so the AAR stream underneath stays open.
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** A self-signed certificate for the hosts of stubs/hosts, and a trust store holding it. */
    static void certificate(Path target) throws Exception {
        Path store = target.resolve("stub-keystore.p12");
        // Made only once per build folder, so changes to stubs/hosts only take effect after the
        // store is deleted.
        if (Files.exists(store)) return;
        StringBuilder san = new StringBuilder();
        for (String line : Files.readAllLines(Path.of("stubs/hosts"))) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length > 1) san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(parts[1]);
        }
        // Uses the keytool of the JDK that runs this program rather than one found on PATH.
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        Path cert = target.resolve("stub.cer");
        // The order is required: make the key pair, export its certificate to stub.cer, then
        // import that file into a separate trust store. The validity is given in days.
        run(List.of(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-validity", "3650",
                "-dname", "CN=api stand-in", "-ext", san.toString(), "-keystore", store.toString(),
                "-storepass", "changeit", "-keypass", "changeit"));
        run(List.of(keytool, "-exportcert", "-alias", "stub", "-keystore", store.toString(),
                "-storepass", "changeit", "-file", cert.toString()));
        run(List.of(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", cert.toString(),
                "-keystore", target.resolve("stub-truststore.p12").toString(), "-storepass", "changeit"));
    }

    /**
     * Children write to this process's console; a nonzero exit throws with the full command line,
     * which ends main.
     */
    static void run(List<String> command) throws Exception {
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", command));
    }
}
