/*
 * Provides one shared helper for walking the word-processing view tree. It finds the page under a
 * y coordinate and resolves views for a document position through the current root. It also sums
 * view offsets up to an ancestor and masks the area bits of an offset.
 */
package com.sysafen.allreader.allofficefilereader.wp.view;

import com.sysafen.allreader.allofficefilereader.java.awt.Rectangle;
import com.sysafen.allreader.allofficefilereader.simpletext.view.IView;
import com.sysafen.allreader.allofficefilereader.simpletext.view.ViewKit;
import com.sysafen.allreader.allofficefilereader.wp.control.Word;

public class WPViewKit extends ViewKit
{
    /**
     * Created eagerly, and every caller of instance() gets this same object.
     */
    private static WPViewKit kit = new WPViewKit();

    public static WPViewKit instance()
    {
        return kit;
    }

    public PageView getPageView(IView rootView, int x, int y)
    {
        if (rootView == null)
        {
            return null;
        }
        IView view = rootView.getChildView();
        while (view != null)
        {
            // a page matches when y lies inside it, including a 5 pixel gap below it
            if (y > view.getY() && y < (view.getY() + view.getHeight() + 5))
            {
                break;
            }
            view = view.getNextView();
        }
        // If no page contains y, the first page is returned, so the result is null only when
        // rootView is null or has no children.
        if (view == null)
        {
            view = rootView.getChildView();
        }
        if (view != null)
        {
            // Children of rootView must be PageView instances, or this cast throws
            // ClassCastException.
            return (PageView) view;
        }
        return null;
    }

    public IView getView(Word doc, long area, int offset, boolean isEnd)
    {
        return doc.getRoot(doc.getCurrentRootType()).getView(area, offset, isEnd);
    }

    public IView getView(Word doc, int rootType, int area, int offset, boolean isEnd)
    {
        // The rootType argument is passed to getView on the current root; it does not select which
        // root is used.
        return doc.getRoot(doc.getCurrentRootType()).getView(rootType, area, offset, isEnd);
    }

    public Rectangle getAbsoluteCoordinate(IView view, int rootType, Rectangle rect)
    {
        // Adds each view's x and y while climbing parents, stopping before the first view of
        // rootType. For example, a view at (10,20) inside a parent at (5,5) gives (15,25).
        rect.setBounds(0, 0, 0, 0);
        while (view != null && view.getType() != rootType)
        {
            rect.x += view.getX();
            rect.y += view.getY();
            view = view.getParentView();
        }
        return rect;
    }

    public long getArea(long offset)
    {
        // Keeps only the top four bits, so 0x1000000000000005 becomes 0x1000000000000000.
        return offset & 0xF000000000000000L;
    }
}
