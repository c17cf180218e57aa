/*
 * Counts how many star combinations a bet covers for each requested star level, from one to four.
 * ValueSplitter splits the numbers string into groups, and each group is then split on commas into
 * its elements. With a single group the count for k stars is C(n, k) over that group's elements.
 * With several groups it is the sum, over every choice of k different groups, of the product of
 * their sizes. Only star levels present in the star set get an entry in the result, and each value
 * is a long.
 */
package hk.braderix.m6.utils;

import hk.braderix.m6.db.InputRecordRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class BingoCalculator {

    /**
     * Used only to split the numbers string into groups. How it splits is up to ValueSplitter.
     */
    private ValueSplitter parser;

    public BingoCalculator(){
        this.parser = new ValueSplitter();
    }

    private String[] parseGroups(String groups){
        return this.parser.splitValues(groups);
    }

    /**
     * Builds a set as a map: each trimmed, non-empty comma token becomes a key with an
     * empty-string value, so lookups only test for presence. Duplicates collapse into one key.
     * Null or empty input gives an empty map. For example, " 1, 2,,2" gives the keys "1" and "2".
     */
    private Map parseNumberSet(String numbers){
        Map starMap = new HashMap();
        if(!StringUtils.isEmpty(numbers)) {
            String[] numberArray = numbers.split(",");
            for (int i = 0; i < numberArray.length; i++) {
                String number = numberArray[i].trim();
                if(!StringUtils.isEmpty(number)){
                    starMap.put(number, "");
                }
            }
        }
        return starMap;
    }


    /**
     * Entry point that takes the star levels as a comma-separated string rather than a ready-made
     * map.
     */
    public Map countCombinations(String stars, String numbers){
        return this.countCombinationsByStars(this.parseNumberSet(stars), numbers);
    }

    /**
     * Returns an empty map when the splitter yields null. In that case the stars map is never
     * read. Otherwise stars must not be null.
     */
    public Map countCombinationsByStars(Map stars,String numbers){
        Map result = new HashMap();

        String[] groups = this.parseGroups(numbers);
        if(groups != null){
            // elements of each group
            List<List<String>> groupElements = new ArrayList<List<String>>();
            for(int i=0;i<groups.length;i++){
                List<String> subGroups = new ArrayList<String>();
                groupElements.add(subGroups);
                // Elements are not trimmed. An empty group string still yields one element,
                // because "".split(",") returns [""], so it counts as size 1.
                String[] subGroupList = groups[i].split(",");
                for(int j=0;j< subGroupList.length;j++){
                    subGroups.add(subGroupList[j]);
                }
            }

            // one star: every element of every group
            if(stars.get(InputRecordRow.ONE_STAR) != null){
                // One star is the total element count. For example, groups "1,2" and "3" give 3.
                long number = 0;
                for(int i=0;i<groups.length;i++) {
                    number += groupElements.get(i).size();
                }
                result.put(InputRecordRow.ONE_STAR, number);
            }

            // two stars: C(n, 2) for a single group, else one element from each of two different groups
            if(stars.get(InputRecordRow.TWO_STAR) != null){
                long number = 0;
                // For example, a single group of 5 elements gives C(5,2) = 10. Groups of sizes 2,
                // 3 and 4 give 2*3 + 2*4 + 3*4 = 26.
                if(groups.length == 1){
                    long count = groupElements.get(0).size();
                    if(count >= 2){
                        number = Combinatorics.combinations(count, 2);
                    }
                }else if(groups.length >= 2l){
                    // Visits each unordered pair of groups i < j exactly once.
                    for(int i=0;i<groups.length - 1l; i++){
                        int j = i+1;
                        for(; j<groups.length; j++){
                            number += (groupElements.get(i).size() * groupElements.get(j).size());
                        }
                    }
                }
                result.put(InputRecordRow.TWO_STAR, number);
            }

            // three stars: C(n, 3) for a single group, else one element from each of three different groups
            if(stars.get(InputRecordRow.THREE_STAR) != null){
                long number = 0;
                // Two groups match neither branch and leave the count at 0. For example, groups of
                // sizes 2, 3 and 4 give 2*3*4 = 24.
                if(groups.length ==1){
                    long count = groupElements.get(0).size();
                    if(count >= 3){
                        number = Combinatorics.combinations(count, 3);
                    }
                }else if(groups.length >= 3l) {
                    for (int i = 0; i < groups.length - 2l; i++) {
                        for (int j = i + 1; j < groups.length - 1l; j++) {
                            for (int k = j + 1; k < groups.length; k++) {
                                number += (groupElements.get(i).size() * groupElements.get(j).size() * groupElements.get(k).size());
                            }
                        }
                    }
                }
                result.put(InputRecordRow.THREE_STAR, number);
            }

            // four stars: C(n, 4) for a single group, else one element from each of four different groups
            if(stars.get(InputRecordRow.FOUR_STAR) != null){
                long number = 0;
                // Two or three groups give 0. For example, one group of 6 gives C(6,4) = 15, and
                // four groups of size 2 give 16.
                if (groups.length == 1) {
                    long count = groupElements.get(0).size();
                    if(count >= 4){
                        number = Combinatorics.combinations(count, 4);
                    }
                } else if (groups.length >= 4l) {
                    for (int i = 0; i < groups.length - 3l; i++) {
                        for (int j = i + 1; j < groups.length - 2l; j++) {
                            for (int k = j + 1; k < groups.length - 1l; k++) {
                                for (int l = k + 1; l < groups.length; l++) {
                                    number += (groupElements.get(i).size() * groupElements.get(j).size() * groupElements.get(k).size() * groupElements.get(l).size());
                                }
                            }
                        }
                    }
                }
                result.put(InputRecordRow.FOUR_STAR, number);
            }

        }


        return result;
    }
}
