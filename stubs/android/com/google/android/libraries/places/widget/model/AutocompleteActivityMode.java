// Stand-in for the Places SDK's AutocompleteActivityMode (the app uses full screen only).
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN }
