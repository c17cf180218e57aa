/*
 * Raw-typed HashMap subclass with no added members, so keys and values are unchecked Objects.
 */
package hk.braderix.m6.json;

import java.util.HashMap;

public class SettingObj extends HashMap {
}
