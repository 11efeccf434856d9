package com.google.android.gms.internal.measurement;

/**
 * The beacon proximity UUIDs of the indoor map's default regions (MapLauncher.MapConfig). In the
 * first commit this array sat in the constant pool of a merged class whose values could not be
 * recovered: the two strings below are PLACEHOLDERS, not the hospital's beacon UUIDs.
 */
public final class MapBeaconUuids {
    public static final String[] DEFAULT_UUIDS = {
            "00000000-0000-0000-0000-000000000001",
            "00000000-0000-0000-0000-000000000002",
    };
}
