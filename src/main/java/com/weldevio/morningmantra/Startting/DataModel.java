/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.weldevio.morningmantra.Startting;

class DataModel {
}
