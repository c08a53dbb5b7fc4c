/*
 * Bare holder of a public long and a public ranger, with no behavior.
 */
package com.Welnedex.Scenerypicture;

public class grad {
    public long teas;
    public ranger anil;
}
