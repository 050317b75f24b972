// Part of the Play services stand-in: names an API added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {
}
