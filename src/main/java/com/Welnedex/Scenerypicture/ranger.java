/*
 * Plain data holder that Gson fills from the "slaughter" JSON; logan reads adsense41 and pillow
 * reads adsense11, each null-checked first.
 */
package com.Welnedex.Scenerypicture;

public class ranger {

   public long limp;
   public String root;
   public String footnote;
   public long distant;
   public long nadu;
   public String reload;
   public long renders;
   public String array;
   public long sridatta;
   public String adsense11;
   public String adsense12;
   public String adsense21;
   public String adsense22;
   public String adsense31;
   public String adsense32;
   public String adsense41;
   public String adsense42;
}
