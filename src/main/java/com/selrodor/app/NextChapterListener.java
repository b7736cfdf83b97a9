/*
 * Click handler that advances the novel reader one chapter, saving index+1 as progress for
 * chapter.key() before opening that chapter.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public class NextChapterListener implements View.OnClickListener{
    public final NovelActivity pl;
    public final int index;
    public final ChapterItem chapter;
    public final BookSource book;
    public final ArrayList chapters;
    /**
     * The argument order is activity, index, list, item, book, which differs from
     * PrevChapterListener.
     */
    public NextChapterListener(NovelActivity h,int i,ArrayList ch,ChapterItem c,BookSource b){
        this.pl=h;this.index=i;this.chapters=ch;this.chapter=c;this.book=b;}
    @Override
    public void onClick(View v){
        // With 10 chapters the last index is 9, so a click at index 9 shows a toast instead of
        // advancing.
        if(index<chapters.size()-1){
            NovelUtil.saveProgress(pl,chapter.key(),index+1);
            pl.openChapterReader(chapter,book,chapters,index+1);
        }else{Toast.makeText(pl,"已经是最后一章",Toast.LENGTH_SHORT).show();}
    }
}
