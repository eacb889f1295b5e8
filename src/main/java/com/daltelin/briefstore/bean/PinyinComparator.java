/*
 * Orders BasePinynBean items by their sort letter, placing "@" first and "#" last and comparing
 * all other letters as strings.
 */
package com.daltelin.briefstore.bean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<BasePinynBean> {

    @Override
    public int compare(BasePinynBean o1, BasePinynBean o2) {
        // 根据ABCDEFG...来排序，"@"排在最前，"#"排在最后
        if(o1.getSortLetters().equals(o2.getSortLetters())){
            return 0;
        }
        // These cases are checked before compareTo because "#" has a lower character code than the
        // letters and would otherwise sort first; for example, "A" against "#" gives -1 here.
        if(o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")){
            return -1;
        }else if(o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")){
            return 1;
        }else{
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }

    }

}
