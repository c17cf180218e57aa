/*
 * Static helpers that rewrite a comma-separated list of integers in ascending numeric order,
 * either in full or keeping the last value in place at the end. Every token must parse with
 * Integer.valueOf, so spaces or empty tokens throw NumberFormatException. Leading zeros are lost
 * in the output, so "07" becomes "7". Both methods are static synchronized, which means they share
 * the class lock.
 */
package hk.braderix.m6.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class NumberFormatter {

    /**
     * Blank input (null, empty or whitespace) comes back unchanged. For example, "10,2,7" becomes
     * "2,7,10".
     */
    public static synchronized String sortNumbers(String strNumber) {
        if (StringUtils.isBlank(strNumber)) {
            return strNumber;
        }
        String[] arrN = strNumber.split(",");
        List<Integer> nList = new ArrayList<Integer>();
        for(int i=0;i<arrN.length;i++) {
            nList.add(Integer.valueOf(arrN[i]));
        }
        Collections.sort(nList);
        String result = "";
        for(int i=0;i<arrN.length; i++) {
            result += nList.get(i);
            if (i < arrN.length - 1) {
                result += ",";
            }
        }
        return result;
    }

    /**
     * Only null returns early. An empty string still reaches Integer.valueOf("") and throws. For
     * example, "9,3,5,1" becomes "3,5,9,1". A single value such as "4" comes back as "4".
     */
    public static synchronized String sortNumbersExceptLast(String strNumber) {
        if(strNumber == null){
            return strNumber;
        }
        String[] arrN = strNumber.split(",");
        int countN = arrN.length;
        List<Integer> nList = new ArrayList<Integer>();
        // The last value is read before the loop, which stops at countN - 1, so that value stays
        // out of the sort.
        Integer lastNumber = Integer.valueOf(arrN[countN-1]);
        for (int i=0; i<countN -1;i++) {
            nList.add(Integer.valueOf(arrN[i]));
        }
        Collections.sort(nList);
        String result = "";
        for(int i=0;i<nList.size(); i++) {
            result += nList.get(i) + ",";
        }
        return  result + lastNumber;
    }

}
