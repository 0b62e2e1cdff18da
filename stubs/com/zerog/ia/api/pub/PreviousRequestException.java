// Stand-in for the installer's custom-code API: only what the com.gx actions call; the installer brings the real one.
package com.zerog.ia.api.pub;

/** the user went back to the previous step */
public class PreviousRequestException extends Exception {
}
