// Stand-in for the GDT ad SDK (ad services are not rebuilt): where an ad's landing page opens.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Inner
}
