/*
 * Provides null-tolerant emptiness checks and parsers that turn a delimited string into a list of
 * ints or strings; every method is static synchronized on the class.
 */
package hk.braderix.m6.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class CollectionUtils {

    public synchronized static boolean isEmptyList(List list){
        return list == null || list.isEmpty();
    }

    public synchronized static boolean isEmptyMap(Map map){
        return map == null || map.isEmpty();
    }

    public synchronized static List parseIntList(String str){
        return parseIntList(str, ",");
    }

    /**
     * Spaces are removed first and empty pieces are skipped, so " 1, 2,,3" gives [1, 2, 3], and a
     * null or empty string gives an empty list. splitter is a regular expression, and a
     * non-numeric piece throws NumberFormatException.
     */
    public synchronized static List parseIntList(String str, String splitter){
        List result = new ArrayList();
        if(!StringUtils.isEmpty(str)){
            str = str.replaceAll(" ", "");
            String [] strArray = str.split(splitter);
            for(int i=0; i<strArray.length; i++){
                if(!StringUtils.isEmpty(strArray[i])) {
                    result.add(Integer.parseInt(strArray[i]));
                }
            }
        }
        return result;
    }

    public synchronized static List splitList(String str){
        return splitList(str, ",");
    }

    /**
     * Cleans the string the same way parseIntList does, but keeps the pieces as strings.
     */
    public synchronized static List splitList(String str, String splitter){
        List result = new ArrayList();
        if(!StringUtils.isEmpty(str)){
            str = str.replaceAll(" ", "");
            String [] strArray = str.split(splitter);
            for(int i=0; i<strArray.length; i++){
                if(!StringUtils.isEmpty(strArray[i])) {
                    result.add(strArray[i]);
                }
            }
        }
        return result;
    }
}
