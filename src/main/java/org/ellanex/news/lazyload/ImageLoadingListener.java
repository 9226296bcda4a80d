/*
 * Callbacks for an image load's start, its failure, and its completion with its progress bar.
 */
package org.ellanex.news.lazyload;

import android.widget.ProgressBar;

public interface ImageLoadingListener {
    
     
     
    
    void  onLoadingStarted();
     
    void  onLoadingFailed();
     
    void  onLoadingComplete(ProgressBar progress);
     
   
    
 
}
