/*
 * Click handler that steps the novel reader back one chapter. It saves index-1 as progress for
 * chapter.key() before opening that chapter; at index 0 it only shows a toast.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public class PrevChapterListener implements View.OnClickListener{
    public final NovelActivity pl;
    public final int index;
    public final ChapterItem chapter;
    public final BookSource book;
    public final ArrayList chapters;
    /**
     * The argument order is activity, index, item, book, list, which differs from
     * NextChapterListener.
     */
    public PrevChapterListener(NovelActivity h, int i, ChapterItem c, BookSource b,ArrayList ch){
        this.pl=h;this.index=i;this.chapter=c;this.book=b;this.chapters=ch;}
    @Override
    public void onClick(View v){
        if(index>0){
            NovelUtil.saveProgress(pl,chapter.key(),index-1);
            pl.openChapterReader(chapter,book,chapters,index-1);
        }else{Toast.makeText(pl,"已经是第一章",Toast.LENGTH_SHORT).show();}
    }
}
