/*
 * Pairs a location string with a long timestamp; neither is checked or converted.
 */
package hk.braderix.m6.bean;

public class Location {

    public long timestamp;
    public String location;

}
