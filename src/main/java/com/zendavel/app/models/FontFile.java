package com.zendavel.app.models;

/*
 *  Class : FontFile
 *  Description :
 *  this class represent a font from the fonts asset folder
 */
public class FontFile {
    /**
     * Has no JSON key, so it is only filled on the device: the display name from the font_style
     * array.
     */
    private String name;
    /**
     * The asset path, "fonts/" plus the file name.
     */
    private String file;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    /**
     * Expects the full asset path including the "fonts/" prefix, not the bare file name.
     */
    public void setFile(String file) {
        this.file = file;
    }
}
