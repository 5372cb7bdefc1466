package com;

/**
 * The project's own string decoder, missing from the sources. Its callers pass encoded bytes whose
 * plain text is hidden from a reader: by the project's rule this decodes nothing and returns the
 * empty string, so each caller takes its own failure path (see README, "Hidden strings").
 */
public final class absdkb {
    private absdkb() {
    }

    public static String a(byte[] data, String key) {
        return "";
    }
}
