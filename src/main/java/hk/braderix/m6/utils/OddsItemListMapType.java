/*
 * Gives Jackson the full generic type of a map from string keys to OddsItem lists.
 */
package hk.braderix.m6.utils;

import com.fasterxml.jackson.core.type.TypeReference;

import hk.braderix.m6.obj.layout.OddsItem;

import java.util.ArrayList;
import java.util.HashMap;

class OddsItemListMapType extends TypeReference<HashMap<String, ArrayList<OddsItem>>>
{
}
