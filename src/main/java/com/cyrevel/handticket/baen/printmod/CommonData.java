package com.cyrevel.handticket.baen.printmod;

/**
 * An entry of the print area's commonData list. The app reads none of its fields, so it has
 * none; Gson skips the keys it does not know.
 */
public class CommonData{

}
