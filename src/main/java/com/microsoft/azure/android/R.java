package com.microsoft.azure.android;

public final class R {
    private R() {
        // This class is not instantiatable
    }

    public static final class string {
        private string() {
            // This class is not instantiatable
        }
        public static final int dummyString = 2131820776;
    }
}
