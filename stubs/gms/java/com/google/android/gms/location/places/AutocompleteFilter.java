// Part of the Play services stand-in: a place type filter of the Places API (not applied here).
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}
