/*
 * Reads an addinfo array of strings. It has no getter, so the list is reachable only through
 * reflection.
 */
package id.co.tortevo.hotel.detail;

import java.util.List;

public class AdditionalInfo {

  private List<String> addinfo;
}
