/*
 * Holds one lift reading: the time parts, error number and lift number as strings, plus a weight
 * converted to a common unit. The conversion is chosen by confByteNum when the object is built.
 */
package com.drabevik.skynet.events;

import com.drabevik.skynet.Constants;

public class LiftEvent {
    public long convertedWeight = 0;
    public String hours, minutes, seconds;
    public String errorByteNum;
    public String liftNumber;
    public long originalWeight;

    public long confByteNum;
    public String confByte;

    public LiftEvent(int hours, int minutes, int seconds, int errorByteNum, long liftNumber, long originalWeight, long confByteNum, String confByte) {
        this.hours = String.valueOf(hours);
        this.minutes = String.valueOf(minutes);
        this.seconds = String.valueOf(seconds);
        this.errorByteNum = String.valueOf(errorByteNum);
        this.liftNumber = String.valueOf(liftNumber);
        this.originalWeight = originalWeight;
        this.confByteNum = confByteNum;
        this.confByte = confByte;

        // A zero confByteNum multiplies the raw weight by Constants.poundsToGramsFraction and
        // rounds to the nearest long. Any other value multiplies by 1000, so a raw weight of 5
        // becomes 5000.
        if (confByteNum == 0) {
            this.convertedWeight = Math.round(Double.valueOf(originalWeight) * Constants.poundsToGramsFraction);
        } else {
            this.convertedWeight = originalWeight * 1000;
        }
    }
}
