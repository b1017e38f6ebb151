// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesRepairableException (not served here).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
