package com.quanenix.hdvideoplayer.activities;

public class Constant {
    // The maker's name, given in the share text.
    public static String app = "Quanenix";
}
