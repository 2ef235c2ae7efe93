/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelralia.peanutobstetrics.app.adapter;

class PlaceholderStub {
}
