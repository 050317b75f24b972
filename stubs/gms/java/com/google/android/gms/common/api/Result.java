// Part of the Play services stand-in: the result of an API call.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
