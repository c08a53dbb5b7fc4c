/*
 * Parses one comma-separated string into six long limits, a lowercased network name and a
 * placement id, removing spaces from every field. With fewer than eight fields, or a non-integer
 * among the first six, every field is zeroed or emptied. For "3, 500,2,1,0,4,Net,id 9" the limits
 * are 3, 500, 2, 1, then showEvery 1, rollLimit 4, network "net" and placementId "id9".
 */
package com.Welnedex.Scenerypicture;

public class devesh{
    public devesh(String config) {
        // split drops trailing empty fields, so "1,2,3,4,5,6,net," gives only seven elements and
        // takes the zero branch.
        String[] arr = config.split(",");
        // Fields 0 to 5 must be integers.
        if(arr.length > 7 && isNumeric(arr[0].replace(" ","")) && isNumeric(arr[1].replace(" ","")) && isNumeric(arr[2].replace(" ","")) && isNumeric(arr[3].replace(" ","")) && isNumeric(arr[4].replace(" ","")) && isNumeric(arr[5].replace(" ",""))) {
            this.dailyShowLimit = Long.parseLong(arr[0].replace(" ",""));
            this.delay = Long.parseLong(arr[1].replace(" ",""));
            this.dailyClickLimit = Long.parseLong(arr[2].replace(" ",""));
            this.skipRequests = Long.parseLong(arr[3].replace(" ",""));
            this.showEvery = Long.parseLong(arr[4].replace(" ",""));
            // showEvery is at least 1; "0" or "-5" both become 1.
            if(this.showEvery < 1) {
                this.showEvery = 1;
            }
            this.rollLimit = Long.parseLong(arr[5].replace(" ", ""));
            this.network = arr[6].replace(" ", "").toLowerCase();
            this.placementId = arr[7].replace(" ", "");
        } else {
            this.dailyShowLimit = 0;
            this.delay = 0;
            this.dailyClickLimit = 0;
            this.skipRequests = 0;
            // Here showEvery stays 0, unlike the parsed branch.
            this.showEvery = 0;
            this.rollLimit = 0;
            this.network = "";
            this.placementId = "";
        }
    }
    /**
     * True only for what Long.parseLong accepts: an optional sign and digits within long range, so
     * "1.5" returns false.
     */
    public boolean isNumeric(String str)
    {
        try{double d = Long.parseLong(str);}
        catch(NumberFormatException nfe){return false;}
        return true;
    }
    long dailyShowLimit;
    long delay;
    long dailyClickLimit;
    long skipRequests;
    long showEvery;
    String network;
    String placementId;
    long rollLimit;
}
