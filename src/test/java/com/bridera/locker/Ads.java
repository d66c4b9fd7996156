package com.bridera.locker;

import com.mopub.nativeads.StaticNativeAd;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/** Ads that tests hand to the MoPub stand-in, with a real image file. */
public class Ads {
    public static StaticNativeAd ad(String title) throws Exception {
        File image = File.createTempFile("adimage", ".png");
        image.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", image);
        StaticNativeAd ad = new StaticNativeAd();
        ad.g(title);
        ad.h(title + " text");
        ad.c(image.toURI().toString());
        ad.d(image.toURI().toString());
        ad.f("Install");
        return ad;
    }
}
