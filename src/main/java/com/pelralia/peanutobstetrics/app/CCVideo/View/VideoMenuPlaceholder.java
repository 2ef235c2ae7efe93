/*
 * Declares an empty package-private class with no members.
 */
package com.pelralia.peanutobstetrics.app.CCVideo.View;

class VideoMenuPlaceholder 
{
}
