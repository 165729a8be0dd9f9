/*
 * Stand-in for Matisse's MimeType (not served): the MIME pattern the picker asks for.
 */
package com.zhihu.matisse;

public final class MimeType {
    final String pattern;

    private MimeType(String pattern) {
        this.pattern = pattern;
    }

    public static MimeType ofImage() {
        return new MimeType("image/*");
    }
}
