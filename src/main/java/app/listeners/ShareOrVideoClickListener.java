/*
 * Serves two unrelated click roles chosen by mode, casting the two callback fields to whatever
 * that mode expects. Mode 0 treats both as a PaidAdConfirmationDialog and opens a chooser of
 * installed WhatsApp apps aimed at the dialog's number. Any other mode treats primary as a video
 * player and secondary as the row of quality labels, switches playback to the tapped source and
 * recolors the labels. An object of the wrong type makes the cast throw ClassCastException at
 * click time.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerStandard;

import com.dravemex.dravemex.R;
import com.dravemex.dravemex.dialogs.PaidAdConfirmationDialog;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;
import java.util.List;

public final class ShareOrVideoClickListener implements View.OnClickListener{
    /**
     * 0 selects the WhatsApp share, and any other value selects the quality switch.
     */
    public final int mode;
    public final KeyEvent.Callback primary;
    public final KeyEvent.Callback secondary;

    public ShareOrVideoClickListener(KeyEvent.Callback primary,
                                     KeyEvent.Callback secondary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(View view) {
        switch (mode)
        {
            case 0:
                // share
                PaidAdConfirmationDialog dialog = (PaidAdConfirmationDialog) this.primary;
                try {
                    // The link targets the public WhatsApp send endpoint with the dialog's number
                    // as the phone parameter.
                    String str = "https://api.whatsapp.com/" + "send?phone=" + dialog.whatsAppNumber;
                    // This SEND text/plain intent is only used to discover installed apps that
                    // accept shared text and is never launched.
                    Intent intent1 = new Intent("android.intent.action.SEND");
                    intent1.setType("text/plain");
                    ArrayList arrayList = new ArrayList();
                    List<ResolveInfo> list =
                            ((PaidAdConfirmationDialog) this.secondary).getPackageManager().queryIntentActivities(intent1, 0);
                    if (!list.isEmpty())
                        for (ResolveInfo resolveInfo : list) {
                            // Matching is case-insensitive on the package or activity name, so one
                            // app can add several entries if more than one of its activities
                            // matches.
                            if (resolveInfo.activityInfo.packageName.toLowerCase().contains("whatsapp") || resolveInfo.activityInfo.name.toLowerCase().contains("whatsapp")) {
                                // Each match gets its own VIEW intent for the link, restricted to
                                // that package.
                                Intent intent2 = new Intent("android.intent.action.VIEW");
                                intent2.setPackage(resolveInfo.activityInfo.packageName);
                                intent2.setData(Uri.parse(str));
                                arrayList.add(intent2);
                            }
                        }
                    // The first match becomes the chooser's main target. When nothing matched,
                    // remove(0) throws, and the catch shows the error toast instead.
                    Intent intent = Intent.createChooser((Intent) arrayList.remove(0), AppUtility.translate(dialog.getApplicationContext(),dialog.getString(R.string.text_share_with_)));
                    // The remaining matches are listed as extra initial entries beside the main
                    // target.
                    intent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) arrayList.toArray(new Parcelable[0]));
                    dialog.startActivity(intent);
                } catch (Exception e){
                    Toast.makeText(dialog.getApplicationContext(), AppUtility.translate(dialog.getApplicationContext(),dialog.getString(R.string.error_whatsapp_not_found)), Toast.LENGTH_SHORT).show();
                }
                 
                break;

            default:
                LinearLayout viewGroup = (LinearLayout) this.secondary;
                // The tapped label's tag must be an Integer index into the player's sources; a
                // missing tag throws on unboxing.
                int index = (int) view.getTag();
                JZVideoPlayerStandard videoPlayer = (JZVideoPlayerStandard) this.primary;
                // The player receives the new source index together with the current playing
                // position.
                videoPlayer.onStatePreparingChangingUrl(index, videoPlayer.getCurrentPositionWhenPlaying());
                // The label text is read back through currentUrlMapIndex after the switch, not
                // from the tapped index.
                videoPlayer.clarity.setText(JZUtils.getKeyFromDataSource(videoPlayer.dataSourceObjects, videoPlayer.currentUrlMapIndex));
                // The loop reuses index as its counter and expects each child to be a TextView in
                // the same order as the sources. For example, with three labels and current index
                // 1, the second label turns red and the others white.
                for (index = 0; index < viewGroup.getChildCount(); index++) {
                    if (index == videoPlayer.currentUrlMapIndex) {
                        ((TextView) viewGroup.getChildAt(index)).setTextColor(Color.parseColor("#fff85959"));
                    } else {
                        ((TextView) viewGroup.getChildAt(index)).setTextColor(Color.parseColor("#ffffff"));
                    }
                }
                // The popup may be null, so dismiss is called only when it exists.
                PopupWindow popupWindow = videoPlayer.clarityPopWindow;
                if (popupWindow != null)
                    popupWindow.dismiss();

                break;
        }
    }
}
