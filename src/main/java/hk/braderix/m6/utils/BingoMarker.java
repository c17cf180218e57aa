/*
 * Marks stored lottery input rows as won or lost against drawn results. markBingo handles one draw
 * period and markBingoByHistory handles a list of periods. Both load the game's record map from
 * DBStoreUtils, pass each row of the game's draw type to applyBingoToRow, count rows whose bingo
 * is RESULT_WIN and save the whole map back. All three methods are static synchronized on the
 * class, so the shared splitter and calculator are used by one thread at a time.
 */
package hk.braderix.m6.utils;

import android.content.Context;

import hk.braderix.m6.db.HistoryRow;
import hk.braderix.m6.db.InputRecordGroup;
import hk.braderix.m6.db.InputRecordRow;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class BingoMarker {

    private static ValueSplitter drawSplitter = new ValueSplitter();
    private static BingoCalculator bingoCalculator = new BingoCalculator();

    /**
     * Builds the hit comment for row. For every group of the row's numbers it appends "<n>" for
     * each counted draw result found in that group, then "<X>" once comment is non-empty. Results
     * "3,7,12" with groups "3,5" and "7,9" give "<3><X><7><X>", which is trimmed below to
     * "<3><X><7>". comment is not reset between groups, so a group with no hits adds no extra
     * "<X>".
     */
    private static synchronized void applyBingoToRow(String drawResults, InputRecordRow row, boolean isLegacyQI){
        String[] drawResultArray = drawResults.split(",");
        String plainStyleDraw = row.getDraw();
        String[] drawNumArray = drawSplitter.splitValues(plainStyleDraw);
        String drawOption = row.getDrawOptions();
        String comment = "";
        int drawCount = drawResultArray.length;
        if(isLegacyQI){
            // skip the last drawn number
            drawCount--;
        }
        for(int i=0; i<drawNumArray.length; i++){
            String aDraw = drawNumArray[i];
            List drawList = Arrays.asList(aDraw.split(","));
            int drawSize = drawList.size();
            for(int m=0; m < drawCount; m++){
                String drawResult = drawResultArray[m];
                if(drawList.contains(drawResult)){
                    comment += "<" + drawResult + ">";
                }
            }
            // 添加<X> 代表不同組別
            if(!StringUtils.isEmpty(comment) && (!comment.endsWith("<X>"))){
                comment += "<X>";
            }
        }
        // last <X> remove
        if(comment.endsWith("<X>")) {
            comment = comment.substring(0, comment.length() - 3);
        }

        String bingoGameId = row.getDraw_type();

        // The counts come from drawOption and the hit comment; each map entry pairs a name with a
        // count.
        Map<String, Long> bingoMap = bingoCalculator.countCombinations(drawOption, comment);
        // several groups without hits across groups: only keep the one star result
        if(drawNumArray.length > 1 && (!comment.contains("<X>"))){
            Long oneStarTimes = bingoMap.get(InputRecordRow.ONE_STAR);
            bingoMap.clear();
            if(oneStarTimes != null) {
                bingoMap.put(InputRecordRow.ONE_STAR, oneStarTimes);
            }
        }


        // Detail is "name_count" pairs joined by commas in the map's key order. The row wins only
        // when the counts sum above zero; a map holding only zero counts still writes its detail
        // but marks a loss.
        if(!bingoMap.isEmpty()){
            long totalBingo = 0;
            String bingoDetail = "";
            for(String drawName : bingoMap.keySet()){
                Long times = bingoMap.get(drawName);
                totalBingo += times;
                bingoDetail += drawName + "_" + times + ",";
            }
            bingoDetail = bingoDetail.substring(0, bingoDetail.length() - 1);
            if(totalBingo > 0) {
                row.setBingo(AppConstants.RESULT_WIN);
            }else{
                row.setBingo(AppConstants.RESULT_LOSE);
            }
            row.setBingo_detail("" + bingoDetail);
            row.setComment(comment);
        }else{
            // With no counts at all, the row is a loss with empty detail, and the hit comment is
            // still stored.
            row.setBingo(AppConstants.RESULT_LOSE);
            row.setBingo_detail("");
            row.setComment(comment);
        }

    }

    // marks every input record of the given draw and returns the number of winning rows
    public static synchronized int markBingo(Context context, String game, String drawKei, String drawResults){

        AppLogger.logDebug("markBingo " + game + ", " + drawKei + ", " + drawResults);

        // Returns 0 without saving when the game has no records or drawKei has no rows.
        Map<String, InputRecordGroup> recordMap = DBStoreUtils.instance.getInputRecordRowMapByGame(context, game);
        if(CollectionUtils.isEmptyMap(recordMap)){
            return 0;
        }
        // find draw kei first
        InputRecordGroup inputRecordGroup = recordMap.get(drawKei);
        if(inputRecordGroup == null || CollectionUtils.isEmptyList(inputRecordGroup.input_list)){
            return 0;
        }
        List<InputRecordRow> inputList = inputRecordGroup.input_list;
        int bingoCount = 0;
        // Only rows whose draw type matches the game are re-marked, and the last result is skipped
        // for DA_LE_TOU and WEI_LI_CHAI. Rows of other types keep their stored bingo and still add
        // to the count when it is RESULT_WIN. Any other game marks nothing and returns 0, but the
        // map is still saved.
        if("JIN_QI_539".equals(game)){
            bingoCount = 0;
            for(int i=0; i<inputList.size(); i++) {
                InputRecordRow row = inputList.get(i);
                if("JC539_MJ".equals(row.getDraw_type())){
                    applyBingoToRow(drawResults, row, false);
                }
                if(AppConstants.RESULT_WIN.equals(row.getBingo())){
                    bingoCount++;
                }
            }
        }else if("DA_LE_TOU".equals(game)){
            bingoCount = 0;
            for(int i=0; i<inputList.size(); i++) {
                InputRecordRow row = inputList.get(i);
                if("DLT_MJ".equals(row.getDraw_type())){
                    applyBingoToRow(drawResults, row, true);
                }
                if(AppConstants.RESULT_WIN.equals(row.getBingo())){
                    bingoCount++;
                }
            }
        }else if("WEI_LI_CHAI".equals(game)){
            bingoCount = 0;
            for(int i=0; i<inputList.size(); i++) {
                InputRecordRow row = inputList.get(i);
                if("WLC_MJ".equals(row.getDraw_type())){
                    applyBingoToRow(drawResults, row, true);
                }
                if(AppConstants.RESULT_WIN.equals(row.getBingo())){
                    bingoCount++;
                }
            }
        }


        // save back
        DBStoreUtils.instance.saveInputRecordRowMapByGame(context, recordMap, game);

        return bingoCount;
    }

    /**
     * Marks every period in historyRowList, each row of the game's own draw type as markBingo
     * does. Rows that win in several periods are each counted, and the map is saved once at the
     * end.
     */
    public static synchronized int markBingoByHistory(Context context, String game, List<HistoryRow> historyRowList){

        AppLogger.logDebug("markBingo " + game + ", " + historyRowList);

        if(CollectionUtils.isEmptyList(historyRowList)){
            return 0;
        }

        Map<String, InputRecordGroup> recordMap = DBStoreUtils.instance.getInputRecordRowMapByGame(context, game);
        if(CollectionUtils.isEmptyMap(recordMap)){
            return 0;
        }
        int bingoCount = 0;
        // Unlike markBingo, any game other than DA_LE_TOU or WEI_LI_CHAI is matched against
        // JC539_MJ rows, so it is marked the way JIN_QI_539 is.
        String drawType = "DA_LE_TOU".equals(game) ? "DLT_MJ" : "WEI_LI_CHAI".equals(game) ? "WLC_MJ" : "JC539_MJ";
        for(HistoryRow historyRow : historyRowList) {
            String drawKei = historyRow.getDrawKei();
            String drawResults = historyRow.getDrawResult();

            // find draw kei first
            InputRecordGroup inputRecordGroup = recordMap.get(drawKei);
            if (inputRecordGroup == null || CollectionUtils.isEmptyList(inputRecordGroup.input_list)) {
                continue;
            }
            List<InputRecordRow> inputList = inputRecordGroup.input_list;

            for (int i = 0; i < inputList.size(); i++) {
                InputRecordRow row = inputList.get(i);
                if (drawType.equals(row.getDraw_type())) {
                    // The flag is true for DLT_MJ and WLC_MJ, which gives the same last-result
                    // skip as markBingo.
                    applyBingoToRow(drawResults, row, !"JC539_MJ".equals(drawType));
                }
                if (AppConstants.RESULT_WIN.equals(row.getBingo())) {
                    bingoCount++;
                }
            }
        }


        // save back
        DBStoreUtils.instance.saveInputRecordRowMapByGame(context, recordMap, game);

        return bingoCount;
    }

}
