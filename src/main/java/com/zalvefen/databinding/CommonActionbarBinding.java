/*
 * Data-binding class for the common action bar layout: the root Toolbar plus a back button and a
 * title text found through VIEW_IDS. It declares no binding variables, so setVariable accepts any
 * id, onFieldChange never reports a change, and executeBindings only clears dirtyFlags. bind
 * checks the root's layout tag before building the binding.
 */
package com.zalvefen.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class CommonActionbarBinding extends ViewDataBinding {
    
    
    
    
    public final Toolbar toolbar;
  public final ImageView backButton;
public final NHTextView toolbarText;
    
    
    
    
    /**
     * Starts at -1 with every bit set; invalidateAll narrows it to bit 0, executeBindings clears
     * it, and hasPendingBindings is true while it is non-zero. Every access is synchronized on
     * this.
     */
    private long dirtyFlags = -1;
    private static final ViewDataBinding.IncludedLayouts INCLUDES =  null;
    
    /**
     * Maps the two child view ids to binding slots 1 and 2; slot 0 is the tagged root.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static
    {
      
            VIEW_IDS.put(R.id.toolbar_back_button, 1);
            VIEW_IDS.put(R.id.toolbar_text, 2);
    }
    
    
    
    
    public CommonActionbarBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
            super(bindingComponent, root, 0);
                // Collects three slots from the root; the casts below require a Toolbar at the
                // root, an ImageView for the back button and an NHTextView for the title.
                Object[] bindings = mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS);
               this.toolbar = (Toolbar)bindings[0];
          // Clears on the root the layout tag that bind checked.
          this.toolbar.setTag(null);
          this.backButton = (ImageView)bindings[1];
          this.toolbarText = (NHTextView)bindings[2];
        
        
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock so an invalidation arriving in between is not
        // lost; with no variables there is nothing else to apply.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    
    
    public static CommonActionbarBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
            // Rejects any view not inflated from the common_actionbar layout, throwing
            // RuntimeException with the tag it found.
            if (!"layout/common_actionbar_0".equals(view.getTag())) {
                throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
            }
            return new CommonActionbarBinding(bindingComponent, view);
        }
    
}
