/*
 * Holds permission name strings as constants in a nested permission class; nothing here reads or
 * changes them.
 */
package ntl.rac.driverapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ntl.mats.driverapp.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "ntl.mats.driverapp.permission.MAPS_RECEIVE";
    }
}
