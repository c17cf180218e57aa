/*
 * Runs a betting dialog in which the user picks numbers 1 to 38 on a ball grid, splits them into
 * groups with separators, chooses star types one to four, and saves the bet as a database row.
 * Picks are kept in two forms that must stay in step. The selectedNumbers and availableNumbers
 * lists divide the 38 numbers between them. The selection string holds each pick as "<n>" and each
 * group break as "<X>". Most edits change both forms and then call refreshBalls, refreshInputText
 * and refreshCounts to redraw the balls, the readable text and the star counts. show must run
 * first, because it builds every view, list and map the other methods use.
 */
package app.jc539;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import helpers.DialogHelper;
import hk.braderix.m6.bean.DrawNumberInterval;
import hk.braderix.m6.db.InputRecordRow;
import hk.braderix.m6.utils.CollectionUtils;
import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.NumberFormatter;
import hk.braderix.m6.utils.TextTemplate;
import hk.braderix.twlottory.KeyboardActivity;
import hk.braderix.twlottory.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class PlaceBetDialog extends BaseDialog {
	public PlaceBetDialog(KeyboardActivity activity, View parent,
                  String date, String kei) {
		super(activity, parent, date, kei);
	}
	
	/**
	 * ballViews and intervalViews are indexed by number minus one, so index 0 is number 1.
	 * selectedNumbers and availableNumbers together always hold each of 1..38 exactly once, in
	 * whatever order the moves leave them.
	 */
	private LinkedList ballViews,
	                   intervalViews,
		               selectedNumbers,
			           availableNumbers; // 38 numbers
	
    // one, two, three, four checkbox
    private CheckBox oneStarCheck,
                     twoStarCheck,
                     threeStarCheck,
                     fourStarCheck;
    
    /**
     * Keys are the InputRecordRow star constants, with empty-string values, so only the presence
     * of a key matters.
     */
    private Map selectedStars; // put the selected star (1/2/3/4) to the map
    /**
     * Always holds all four star keys. It is passed to countCombinationsByStars, while
     * selectedStars holds only the stars that are checked.
     */
    private Map starKeys; 
	
	/**
	 * Asks for confirmation only when something has been entered, so a blank selection does
	 * nothing. Confirming resets the string and then the lists; clearPicks redraws the balls, and
	 * this listener redraws the text and counts.
	 */
	private void confirmClear() {
		DialogInterface.OnClickListener confirmLis = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				selection = "";
				clearPicks();
				refreshInputText();
				refreshCounts();
			}				
		};

		DialogInterface.OnClickListener cancelLis = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
		};
		
		if (StringUtils.isNotBlank(selection))
		  DialogHelper.showConfirmDialog(activity,
				"",
				activity.getString(R.string.confirm_bet_clear),
				null, null,
				confirmLis,
				cancelLis, null);	
		
	}
	
	/**
	 * Seeds a new Random with the current time on each call and picks a uniform index into
	 * availableNumbers, so only unpicked numbers can be chosen. With 38 numbers left, index 0..37
	 * maps to whatever number sits there in the list. When all 38 are taken, it only refreshes.
	 */
	private void randomPick() {
		if (!availableNumbers.isEmpty()) {
			long time = Calendar.getInstance().getTimeInMillis();
			Random r = new Random(time);
			int count = availableNumbers.size();
			
			int index = r.nextInt(count);				
		    Integer num = (Integer)availableNumbers.get(index);		
			
		    markSelected(num);
		      selection = selection + "<" + num + ">"; 
		}	
		refreshBalls();
		refreshInputText();		
		refreshCounts();
	}
	
	/**
	 * Refuses a separator at the start or directly after another one, so the string never holds an
	 * empty leading group or "<X><X>".
	 */
	private void appendSeparator() {
		if (!StringUtils.isEmpty(selection) && !selection.endsWith("<X>")) {
			  selection = selection + "<X>";
		   }
			refreshBalls();
			refreshInputText();
			refreshCounts();
	}
	
	// dispatch the action button clicks by the button index
	private void onActionClick(View view) {
		// The tag is the index 0..3 set in initActionButtons, so each case matches one action
		// layout: 0 clear, 1 separator, 2 random, 3 delete last.
		Object tag = view.getTag();
		int index;
		
		index = ((Integer)tag).intValue();
		switch(index) {
		case 0 : 
			confirmClear();
			break;
		case 1 :
			appendSeparator();
			break;
		case 2 :
			randomPick();
			break;
		case 3 :
			deleteLast();
			break;		
		}
	}
	
	/**
	 * Called after every count refresh to force each box to match selectedStars. Tapping a
	 * CheckBox toggles its own check mark, so when a handler rejects a star this puts the mark
	 * back.
	 */
	private void updateCheckBoxes() {
		if (selectedStars.get(InputRecordRow.ONE_STAR) != null)
		   oneStarCheck.setChecked(true);
		else
		   oneStarCheck.setChecked(false);
		
		if (selectedStars.get(InputRecordRow.TWO_STAR) != null)
		   twoStarCheck.setChecked(true);
		else
		   twoStarCheck.setChecked(false);
		
		if (selectedStars.get(InputRecordRow.THREE_STAR) != null)	
           threeStarCheck.setChecked(true);
		else
		   threeStarCheck.setChecked(false);   
		
		if (selectedStars.get(InputRecordRow.FOUR_STAR) != null) 
           fourStarCheck.setChecked(true);
		else
		   fourStarCheck.setChecked(false);
	}
	
	// update the combination count for the 1,2,3, and 4 stars
	private void refreshCounts() {
		   
		   // Each suffix string carries a placeholder that TextTemplate fills with a count. All
		   // four are first set to "0", so a star missing from the result map still shows zero.
		   String oneSuffix = activity.getString(R.string.bet_one_star_suffix);
		   String twoSuffix = activity.getString(R.string.bet_two_star_suffix);
		   String threeSuffix = activity.getString(R.string.bet_three_star_suffix);
		   String fourSuffix = activity.getString(R.string.bet_four_star_suffix);
		   
           oneStarCheck.setText(TextTemplate.replacePlaceholder(oneSuffix, "0"));		  
           twoStarCheck.setText(TextTemplate.replacePlaceholder(twoSuffix, "0"));		  
           threeStarCheck.setText(TextTemplate.replacePlaceholder(threeSuffix, "0"));		  
           fourStarCheck.setText(TextTemplate.replacePlaceholder(fourSuffix, "0"));
           
		   // if the selection parse result is invalid, remove the all stars 
		   if (parseSelection(selection) == null) {
			   // A selection that parseSelection cannot read drops every checked star, so submit
			   // will then refuse the bet.
			   selectedStars.remove(InputRecordRow.ONE_STAR);
			   selectedStars.remove(InputRecordRow.TWO_STAR);
			   selectedStars.remove(InputRecordRow.THREE_STAR);
			   selectedStars.remove(InputRecordRow.FOUR_STAR);
			   
		   } else {
		   
		        // Any star whose combination count comes back as 0 is unchecked. For example, a
		        // TWO_STAR value of 0 removes a two-star pick made earlier, even if the user
		        // checked it.
		        Map result = starCounter.countCombinationsByStars(starKeys, selection);
		   
		        Set keys = result.keySet();
		        Iterator it = keys.iterator();
		   
		        while (it.hasNext()) {
		    	  String star = (String)it.next();
		    	  Long value = (Long)result.get(star);
		    	
		    	  if (value.longValue() == 0)
		    		 selectedStars.remove(star);
		        }
		    
		        Long value = (Long)result.get(InputRecordRow.ONE_STAR);
		        String temp; 
		        if (value != null) {
		        	temp = TextTemplate.replacePlaceholder(oneSuffix, "" + value);
		            oneStarCheck.setText(temp);
		        }
		        
		        value = (Long)result.get(InputRecordRow.TWO_STAR);
		        if (value != null) {
		        	temp = TextTemplate.replacePlaceholder(twoSuffix, "" + value);
		            twoStarCheck.setText(temp);
		        }
		        
		        value = (Long)result.get(InputRecordRow.THREE_STAR);
		        if (value != null) {
		        	temp = TextTemplate.replacePlaceholder(threeSuffix, "" + value);
		            threeStarCheck.setText(temp);
		        }
		        
		        value = (Long)result.get(InputRecordRow.FOUR_STAR);
		        if (value != null) {
		        	temp = TextTemplate.replacePlaceholder(fourSuffix, "" + value);
		            fourStarCheck.setText(temp);
		        }		   
		   }
		   
		   // sync the check boxes with the selected stars
		   updateCheckBoxes();
	}

	private TextView inputText;
	private ScrollView inputScroll; 
	/**
	 * Turns the encoded string into readable text. For "<3><7><X><9>", the first step gives
	 * "<3><7>X<9>", the second "<3,7>X<9>", and the last strips angle brackets (the class also
	 * matches '|') to give "3,7X9".
	 */
	private void refreshInputText() {
		String str = "";
		
		if (StringUtils.isNotBlank(selection)) {
		    str = selection.replaceAll("<X>", "X");
		    str = str.replaceAll("><", ",");
		    str = str.replaceAll("[<|>]", "");
		}
		
		inputText.setText(str);	
		
		// Posted to run after layout, so the scroll reaches the new bottom and the latest pick
		// stays visible.
		inputScroll.post(new Runnable() {
			@Override
			public void run() {
				inputScroll.fullScroll(ScrollView.FOCUS_DOWN);
			}			 
		 });
	}
	
	/**
	 * Moves a number from available to selected under one lock, so the two lists keep splitting
	 * 1..38 between them.
	 */
	private void markSelected(Integer num) {
		synchronized(selectedNumbers) {
			availableNumbers.remove(num);
		    selectedNumbers.add(num);	
		}
	}
	
	/**
	 * The reverse move appends the number at the end of availableNumbers. This changes the order
	 * randomPick indexes into, but not which numbers are free.
	 */
	private void markUnselected(Integer num) {
		synchronized(selectedNumbers) {
			selectedNumbers.remove(num);
		        availableNumbers.add(num);
		}
	}
	
	/**
	 * Removes the last token, either a number or a separator. A number also goes back to the
	 * available list.
	 */
	private void deleteLast() {
		if (!StringUtils.isEmpty(selection)) {
			int pos = selection.lastIndexOf("<");
			// pos 0 means the only '<' is at the start, so the whole string is one token, for
			// example "<12>" gives "12", and the selection becomes empty.
			if (pos == 0) {
				int end = selection.lastIndexOf(">");
				String token = selection.substring(pos+1, end);
								
				if (!"X".equals(token)) 
			       markUnselected(Integer.parseInt(token));				
				
				selection = "";
			}
			else if (pos > 0) {
				// When pos > 0 the last token runs to the end of the string, so the text between
				// '<' and the final '>' is its content. For example, in "<3><X><7>" pos is 6, token
				// is "7" and the result is "<3><X>".
				int end = selection.length();
				String token = selection.substring(pos+1, end-1);				
				if (!"X".equals(token))
				  markUnselected(Integer.parseInt(token));
			
				selection = selection.substring(0, pos);				
			}
			else {
			  // No '<' at all cannot come from the token format, so the string is just cleared.
			  selection = "";
			}
		}	
		refreshBalls();
		refreshInputText();
		refreshCounts();
	}
	
	
	private TextView[] actionLabels;
	private ImageView[] actionIcons;
	private int[] actionLabelIds;
	private int[] actionIconIds;
	
	private FrameLayout[] actionLayouts;
	private ImageView[] actionBadges;
	
	/**
	 * The four layouts are found in the order one, two, three, four star action ids, and array
	 * index i becomes each layout's tag. Icons come from action_1..action_4 in the same order,
	 * while labels and badges are hidden.
	 */
	private void initActionButtons() {
		actionIconIds = new int[4];
		
		actionIconIds[0] = R.drawable.action_1;
		actionIconIds[1] = R.drawable.action_2;
		actionIconIds[2] = R.drawable.action_3;
		actionIconIds[3] = R.drawable.action_4;
		
		actionLabelIds = new int[4];
		
		actionLabelIds[0] = R.string.action_common;
		actionLabelIds[1] = R.string.action_common;
		actionLabelIds[2] = R.string.action_common;
		actionLabelIds[3] = R.string.action_common;
		
		int fl = R.id.four_star_action;
		int th = R.id.three_star_action;
		int tw = R.id.two_star_action;
		int on = R.id.one_star_action;
		
		int[] layoutIds = new int[] {on, tw, th, fl};
		
		actionLayouts = new FrameLayout[4];
		actionLabels = new TextView[4];
		actionIcons = new ImageView[4];
		actionBadges = new ImageView[4];
		
		for (int i=0; i<layoutIds.length; i++) {
			actionLayouts[i] = (FrameLayout)dialog.findViewById(layoutIds[i]);
		}
		
		for (int i=0; i<actionLayouts.length; i++) {
			actionLabels[i] = (TextView)actionLayouts[i].findViewById(R.id.action_label);
			actionIcons[i] = (ImageView)actionLayouts[i].findViewById(R.id.action_icon);
			actionBadges[i] = (ImageView)actionLayouts[i].findViewById(R.id.action_badge);
			
			actionLabels[i].setText(actionLabelIds[i]);
			actionLabels[i].setVisibility(View.GONE);
			actionIcons[i].setImageDrawable(activity.getResources().getDrawable(actionIconIds[i]));
		    actionBadges[i].setVisibility(View.GONE);
		    actionLayouts[i].setTag(i);
		    
		    actionLayouts[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onActionClick(v);
					}
		    	
		    });
		}		
	}
	

	/**
	 * Always takes element 0, because markUnselected shrinks selectedNumbers on each pass. The
	 * loop ends when all picks are back in availableNumbers. Only the lists are reset here; the
	 * caller clears selection.
	 */
	private void clearPicks() {
		while (!selectedNumbers.isEmpty()) {
			Integer num = (Integer)selectedNumbers.get(0);
			markUnselected(num);			
		}
	
		
		refreshBalls();
		
		numberScroll.post(new Runnable() {
			@Override
			public void run() {
				numberScroll.fullScroll(ScrollView.FOCUS_UP);
			}			 
		});
	}
	
	/**
	 * Redraws each ball by drawable name: "yellow_<n>_off" for picked numbers and "yellow_<n>" for
	 * free ones. Because the two lists together cover 1..38, every ball is redrawn on each call.
	 */
	private void refreshBalls() {
		int size = selectedNumbers.size();
		
		for (int i=0; i<size; i++) {
			Integer num = (Integer)selectedNumbers.get(i);
			int index = num.intValue() - 1; // index start from 0
			ImageView iv = (ImageView)ballViews.get(index);
			
			String drawable = "yellow_" + num + "_off";
			int id = resourceLookup.getDrawableId(activity, drawable);
			iv.setImageResource(id);
		}
		
		size = availableNumbers.size();
		
		for (int i=0; i<size; i++) {
			Integer num = (Integer)availableNumbers.get(i);
			int index = num.intValue() - 1; // index start from 0
			ImageView iv = (ImageView)ballViews.get(index);
			
			String drawable = "yellow_" + num;
			int id = resourceLookup.getDrawableId(activity, drawable);
			iv.setImageResource(id);
		}		
	}
	
	private void submit() {
       // A lone "<X>" counts as no bet, alongside an empty string.
       if (!StringUtils.isEmpty(selection) && !selection.equals("<X>")) 
       {
    	 // must mark at least one star
    	 if (selectedStars.isEmpty()) {
    		 showMessage(activity, activity.getString(R.string.msg_one_star_at_least));
    		 return;
    	 }
    	   
    	 // Drops a trailing separator so the split below does not depend on an empty last group.
    	 if (selection.endsWith("<X>")) {
    		 int index = selection.lastIndexOf("<X>");
    		 selection = selection.substring(0, index);
    	 }
    	 
    	 // Flattens to comma lists joined by 'X' and splits into groups. For example,
    	 // "<9><3><X><7>" becomes "9,3X7", which gives the groups "9,3" and "7".
    	 selection = selection.replaceAll("<X>", "X");
         selection = selection.replaceAll("><", ",");
         selection = selection.replaceAll("<", "");
         selection = selection.replaceAll(">", "");
			
		 String[] groups = selection.split("X");
         String str = "";
		
         for (int i=0; i<groups.length; i++) {
        	 // Each group goes through NumberFormatter.sortNumbers and is rebuilt in token form
        	 // with "<X>" between groups. A group returned as "3,9" becomes "<3><9>". selection is
        	 // overwritten before saving, so after a failed save it keeps this rebuilt form.
        	 String group = NumberFormatter.sortNumbers(groups[i]);
            // replace all the ',' to '><'
            group = "<" + group.replaceAll(",", "><") + ">";
				
            if (i < groups.length-1) 
               group = group + "<X>";			
				
            str = str + group;			
		 }
		 selection = str;                  		
			
		 Calendar cal = Calendar.getInstance();
			
		 Date curDate = cal.getTime();
			
		 InputRecordRow row = new InputRecordRow();
		 row.setId(generateId());
		 row.setCreated_date(dateFormat.format(curDate));
		 row.setDraw_date(drawDate);
	     row.setDraw_kei(drawKei);
	     row.setDraw_type("WLC_MJ");
	     row.setDraw(selection);
	     str = "";
       	
	     // Builds the draw options as a comma-joined list of the checked star keys in fixed order
	     // one, two, three, four, then trims the trailing comma.
	     if (selectedStars.get(InputRecordRow.ONE_STAR) != null)
	        str = InputRecordRow.ONE_STAR + ",";
	     if (selectedStars.get(InputRecordRow.TWO_STAR) != null)
	   	    str = str + InputRecordRow.TWO_STAR + ",";
	   	 if (selectedStars.get(InputRecordRow.THREE_STAR) != null)
	   	    str = str + InputRecordRow.THREE_STAR + ",";
	   	 if (selectedStars.get(InputRecordRow.FOUR_STAR) != null)
	   	    str = str + InputRecordRow.FOUR_STAR + ",";
	   	
	   	 if (str.endsWith(","))
	   		 str = str.substring(0, str.length() - 1);
	   	
	   	 row.setDrawOptions(str);

       	
       	 // The row is stored under the "WEI_LI_CHAI" game with draw type "WLC_MJ". When saving
       	 // fails, the picks and checked stars are left untouched.
       	 boolean saved = DBStoreUtils.instance.saveInputRecordRowByGame(
       			 activity.getApplicationContext(), row, "WEI_LI_CHAI");
       	 
       	 if (!saved) {
       		showMessage(activity, 
       				activity.getString(R.string.msg_store_bet_failed));
       		return;
       	}
       	
       	showCenterToast(activity.getString(R.string.msg_store_bet_succ));
       	   // On success, stars and picks are all reset so the next bet starts empty.
       	   selection = "";
	   	   selectedStars.clear();
	   	   
	   	
	   	   clearPicks();
	   	   
	   	   refreshBalls();
	   	   refreshInputText();
	   	   refreshCounts();

       } else {
    	   showMessage(activity, activity.getString(R.string.msg_no_bet_selected));
       }
	}

	// initialize the check boxes and the corresponding on-click handle
	private void initStarCheckBoxes() {
        // Both maps are created here, so refreshCounts and submit depend on this running first,
        // inside show.
        selectedStars = new HashMap();
        starKeys = new HashMap();
		           
		starKeys.put(InputRecordRow.ONE_STAR, "");
        starKeys.put(InputRecordRow.TWO_STAR, "");
        starKeys.put(InputRecordRow.THREE_STAR, "");
        starKeys.put(InputRecordRow.FOUR_STAR, "");
        
        oneStarCheck = (CheckBox)dialog.findViewById(R.id.one_star_check);
        twoStarCheck = (CheckBox)dialog.findViewById(R.id.two_star_check);
        threeStarCheck = (CheckBox)dialog.findViewById(R.id.three_star_check);
        fourStarCheck = (CheckBox)dialog.findViewById(R.id.four_star_check);
        
        oneStarCheck.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {					 
			
				  // Tapping a checked star always unchecks it. A one-star pick needs only a
				  // selection that parseSelection can read.
				  if (selectedStars.get(InputRecordRow.ONE_STAR) != null)
					  selectedStars.remove(InputRecordRow.ONE_STAR);
				  else {
					  String[] result = parseSelection(selection);
					  if (result != null) 
						  selectedStars.put(InputRecordRow.ONE_STAR, "");
					  else {
						  showMessage(activity, activity.getString(R.string.msg_ones_star_select_invalid));
					  }
				  }
								  
				  refreshCounts();			
			}
        });
        
        twoStarCheck.setOnClickListener(new View.OnClickListener() {
        	 
		    public  void onClick(View v) {
		    	if (selectedStars.get(InputRecordRow.TWO_STAR) != null) 
					  selectedStars.remove(InputRecordRow.TWO_STAR);
		    	else {
		    		 String[] result = parseSelection(selection);
		    		 
		    		 boolean valid = true;
		    		 
		    	     if (result != null) {
		    	    	String[] entry = result[0].split(",");
		    	    	 
		    	    	// A two-star pick is accepted when parseSelection returns at least two
		    	    	// elements, or exactly one element with at least two comma-separated
		    	    	// values. For example, {"3,7"} passes and {"3"} fails. When a pick fails,
		    	    	// the user sees a message and refreshCounts leaves the box unchecked.
		    	    	if (result.length >= 2) 
		    	    		selectedStars.put(InputRecordRow.TWO_STAR, "");
		    	    	else if (result.length == 1 && entry.length >= 2) {
		    	    		selectedStars.put(InputRecordRow.TWO_STAR, "");   		    	    		
		    	    	} else {
		    	    		valid = false;
		    	    	}
		    	     } else
		    	    	valid = false;
		    	     
		    	     if (!valid) {
		    	    	 showMessage(activity, 
		 				    activity.getString(R.string.msg_twos_star_select_invalid));
		    	     }
		    	}
				  
				  refreshCounts();			
		    }
        });
        
        threeStarCheck.setOnClickListener(new View.OnClickListener() {
        	 
			   public  void onClick(View v) {
				   if (selectedStars.get(InputRecordRow.THREE_STAR) != null) 
					  selectedStars.remove(InputRecordRow.THREE_STAR);
				   
				   else {
					   String[] result = parseSelection(selection);
		    		 
		    		   boolean valid = true;
		    		 
		    	       if (result != null) {
		    	    	   String[] entry = result[0].split(",");
		    	    	 
		    	    	   // The same rule as two stars with a threshold of three: three or more
		    	    	   // elements, or one element with three or more values.
		    	    	   if (result.length >= 3) 
		    	    		   selectedStars.put(InputRecordRow.THREE_STAR, "");
		    	    	   else if (result.length == 1 && entry.length >= 3) {
		    	    		   selectedStars.put(InputRecordRow.THREE_STAR, "");   		    	    		
		    	    	   } else {
		    	    		   valid = false;
		    	    	   }
		    	       } else
		    	    	  valid = false;
		    	     
		    	      if (!valid) {
		    	    	  showMessage(activity, 
			 				    activity.getString(R.string.msg_threes_star_select_invalid));
		    	     }
			   }
				  
				  refreshCounts();			
			}
       });
        
       fourStarCheck.setOnClickListener(new View.OnClickListener() {
       	 
		   public  void onClick(View v) {
			   if (selectedStars.get(InputRecordRow.FOUR_STAR) != null) 
				  selectedStars.remove(InputRecordRow.FOUR_STAR);
			   else {
			       String[] result = parseSelection(selection);
			       
	    		   boolean valid = true;
	    		 
	    	       if (result != null) {
	    	    	   String[] entry = result[0].split(",");
	    	    	 
	    	    	   // The same rule with a threshold of four, for the four-star box.
	    	    	   if (result.length >= 4) 
	    	    		   selectedStars.put(InputRecordRow.FOUR_STAR, "");
	    	    	   else if (result.length == 1 && entry.length >= 4) {
	    	    		   selectedStars.put(InputRecordRow.FOUR_STAR, "");   		    	    		
	    	    	   } else {
	    	    		   valid = false;
	    	    	   }
	    	       } else
	    	    	  valid = false;
	    	     
	    	      if (!valid) {
	    	    	  showMessage(activity, 
		 				    activity.getString(R.string.msg_fours_star_select_invalid));
	    	     }
			   }
				  
			   refreshCounts();			
			}
      });
	}
	
	// show the draw interval of each number on its lbl_XX label
	private void updateIntervals() {	
		// When the activity has no items, every label shows "0". Otherwise label i shows entry i's
		// interval_exc_special, so the list must hold at least as many entries as there are labels
		// (38).
		List<DrawNumberInterval> intervals = activity.getItems();
		
		
		if (CollectionUtils.isEmptyList(intervals)) {		
		    for (int i=0; i<intervalViews.size(); i++) {
			   TextView tv = (TextView)intervalViews.get(i);
			   tv.setText("0");
		    }
		} else {
			for (int i=0; i<intervalViews.size(); i++) {
				DrawNumberInterval interval = intervals.get(i);
				TextView tv = (TextView)intervalViews.get(i);
				
			    tv.setText(interval.interval_exc_special + "");
			}			
		}
	}
	
	// initialize all the number ball label, interval tag and the click event
	private void initNumbers() {
		 // Resets all four lists and the selection, so calling this again starts over with 1..38
		 // all available.
		 ballViews = new LinkedList();
		 intervalViews = new LinkedList();
		
	     selectedNumbers = new LinkedList();
		 availableNumbers = new LinkedList();
		
		 selection = "";
		 for (int i=0; i<38; i++) {
			 availableNumbers.add(i + 1);
			
			 String id = "img_" + (i+1);
			 String labelId = "lbl_" + (i+1);
			
			 // View ids are looked up by the names "img_n" and "lbl_n" for n from 1 to 38. Each
			 // view is tagged with its number, so tapping either the ball or its label toggles the
			 // same number.
			 int ballId = resourceLookup.getViewId(activity, id);
			 int lblId = resourceLookup.getViewId(activity, labelId);
			 ImageView iv = (ImageView)dialog.findViewById(ballId);
			 iv.setTag(i+1);
			 iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageView iv = (ImageView)v;
						Integer tag = (Integer)iv.getTag();						
						
						toggleNumber(tag);	
					}		
		     });
			 ballViews.add(iv);
			
			TextView lbl = (TextView)dialog.findViewById(lblId);
			lbl.setTag(i+1);
			lbl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tv = (TextView)v;
					Integer tag = (Integer)tv.getTag();						
						
					toggleNumber(tag);	
				}		
		    });
			
			intervalViews.add(lbl);
		 }		
	}
	
		private ScrollView numberScroll;
	
	// mark the click status and refresh the message box
	private void toggleNumber(Integer number) {
		 // Unpicking removes only that exact token. The pattern "<1>" cannot match inside "<12>"
		 // because '>' must follow directly.
		 if (selectedNumbers.contains(number)) {
			markUnselected(number);			
			
			selection = selection.replaceAll("<" + number + ">", "");
			// Removing a number can leave two separators side by side or one at the start. For
			// example, "<5><X><8>" without 5 becomes "<X><8>" and then "<8>", and "<5><X>" without
			// 5 becomes "".
			selection = selection.replaceAll("<X>" + "<X>", "<X>");
			
			if (selection.indexOf("<X>") == 0) {
				if (selection.equals("<X>")) 
					selection = "";
				else
				    selection = selection.substring(3);
			}
		 } else {
			 markSelected(number);
			
			 selection = selection + "<" + number + ">";			 
		 }		
		 
		 AppLogger.logDebug("input " + selection + ", " + number);
		 refreshBalls();
		 refreshInputText();
		 refreshCounts();
	}
	
	private TextView submitButton;
	 
	@Override
	public void show() {	
		// The steps must run in this order. The content view has to exist before any findViewById
		// call. initNumbers builds the lists that refreshBalls and updateIntervals use, and
		// initStarCheckBoxes builds the maps that refreshCounts reads.
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.bet_weilichai_dialog);
        
        submitButton = (TextView)dialog.findViewById(R.id.submit_button);
        inputText = (TextView)dialog.findViewById(R.id.input_text);
        inputScroll = (ScrollView)dialog.findViewById(R.id.input_scroll);
        numberScroll = (ScrollView)dialog.findViewById(R.id.number_scroller);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit();
            }
        });
       
        setDismissListener();
        bindCloseButton();
     	initActionButtons();
     	initNumbers();
     	initStarCheckBoxes();
     	updateIntervals();
     	
     	refreshBalls();
     	refreshInputText();
     	refreshCounts();
        
        dialog.show();        
        
        // Copies the shown window's attributes, then sets the width to fill the screen and the
        // height to wrap the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();		    			    
        Window window = dialog.getWindow();	
        
		lp.copyFrom(window.getAttributes ());		
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;     		
				
		window.setAttributes (lp);		
	}
}
