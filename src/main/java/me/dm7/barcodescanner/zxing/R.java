package me.dm7.barcodescanner.zxing;

public final class R {

    public static final class attr {
        public static final int borderAlpha = 2130968639;
        public static final int borderColor = 2130968640;
        public static final int borderLength = 2130968641;
        public static final int borderWidth = 2130968642;
        public static final int cornerRadius = 2130968728;
        public static final int finderOffset = 2130968801;
        public static final int laserColor = 2130968847;
        public static final int laserEnabled = 2130968848;
        public static final int maskColor = 2130968891;
        public static final int roundedCorner = 2130968989;
        public static final int shouldScaleToFill = 2130969012;
        public static final int squaredFinder = 2130969025;
    }

    public static final class color {
        public static final int viewfinder_border = 2131099853;
        public static final int viewfinder_laser = 2131099854;
        public static final int viewfinder_mask = 2131099855;
    }

    public static final class integer {
        public static final int viewfinder_border_length = 2131361803;
        public static final int viewfinder_border_width = 2131361804;
    }

    public static final class styleable {
        public static final int[] BarcodeScannerView = {
            R.attr.borderAlpha,
            R.attr.borderColor,
            R.attr.borderLength,
            R.attr.borderWidth,
            R.attr.cornerRadius,
            R.attr.finderOffset,
            R.attr.laserColor,
            R.attr.laserEnabled,
            R.attr.maskColor,
            R.attr.roundedCorner,
            R.attr.shouldScaleToFill,
            R.attr.squaredFinder,
        };
        public static final int BarcodeScannerView_borderAlpha = 0;
        public static final int BarcodeScannerView_borderColor = 1;
        public static final int BarcodeScannerView_borderLength = 2;
        public static final int BarcodeScannerView_borderWidth = 3;
        public static final int BarcodeScannerView_cornerRadius = 4;
        public static final int BarcodeScannerView_finderOffset = 5;
        public static final int BarcodeScannerView_laserColor = 6;
        public static final int BarcodeScannerView_laserEnabled = 7;
        public static final int BarcodeScannerView_maskColor = 8;
        public static final int BarcodeScannerView_roundedCorner = 9;
        public static final int BarcodeScannerView_shouldScaleToFill = 10;
        public static final int BarcodeScannerView_squaredFinder = 11;
    }
}
