/*
 * Forwards a tap on a comment row to the owner's CommentInterface, asking it to open the user
 * profile at the stored position. Both switch branches do exactly this, so mode does not change
 * the result. The interface is read at click time and the tap is ignored if it is null.
 */
package app.adapters;

import android.view.View;

import com.dravemex.models.CommentInterface;

public final class UserProfileClickListener implements View.OnClickListener {

    public final CommentOwner owner;
    public final int position;
    public final int mode;

    public UserProfileClickListener(CommentOwner parent01, int pos02, int kind) {
        this.mode = kind;
        this.owner = parent01;
        this.position = pos02;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Reading commentInterface from the owner on each click means an interface
                // assigned after this listener was created is still used.
                CommentInterface commentInterface2 = this.owner.commentInterface;
                if (commentInterface2 != null) {
                    commentInterface2.openUserProfile(this.position);
                    return;
                }
                return;
            default:
                CommentInterface commentInterface = this.owner.commentInterface;
                if (commentInterface != null) {
                    commentInterface.openUserProfile(this.position);
                    return;
                }
                return;
        }
    }
}
