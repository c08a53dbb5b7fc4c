package com.Welnedex.Scenerypicture;

/**
 * Parses a comma-separated config of at least eight fields. Fields past index 7 are ignored. Too
 * few fields, or bad ones in the checked positions, leave every value zero or empty.
 */
public class devesh{
    public devesh(String config) {
        String[] arr = config.split(",");
        // Fields 0 to 5 must be integers.
        if(arr.length > 7 && isNumeric(arr[0].replace(" ","")) && isNumeric(arr[1].replace(" ","")) && isNumeric(arr[2].replace(" ","")) && isNumeric(arr[3].replace(" ","")) && isNumeric(arr[4].replace(" ","")) && isNumeric(arr[5].replace(" ",""))) {
            // Spaces are stripped first, so " 1 2" parses as 12.
            this.minCount = Long.parseLong(arr[0].replace(" ",""));
            this.timeout = Long.parseLong(arr[1].replace(" ",""));
            this.maxCount = Long.parseLong(arr[2].replace(" ",""));
            this.period = Long.parseLong(arr[3].replace(" ",""));
            this.minPeriod = Long.parseLong(arr[4].replace(" ",""));
            // minPeriod is at least 1; "0" or "-5" both become 1.
            if(this.minPeriod < 1) {
                this.minPeriod = 1;
            }
            this.extra = Long.parseLong(arr[5].replace(" ", ""));
            this.category = arr[6].replace(" ", "").toLowerCase();
            this.url = arr[7].replace(" ", "");
        } else {
            this.minCount = 0;
            this.timeout = 0;
            this.maxCount = 0;
            this.period = 0;
            this.minPeriod = 0;
            this.extra = 0;
            this.category = "";
            this.url = "";
        }
    }
    /**
     * This accepts only whole numbers in long range, so "1.5" and a 20-digit value both return
     * false.
     */
    public boolean isNumeric(String str)
    {
        try{double d = Long.parseLong(str);}
        catch(NumberFormatException nfe){return false;}
        return true;
    }
    long minCount;
    long timeout;
    long maxCount;
    long period;
    long minPeriod;
    String category;
    String url;
    long extra;
}
