/*
 * Displays call statistics as text. onStart reads whether the HUD is enabled, shows the CPU line
 * and the toggle only then, and starts with the four detail texts hidden. updateEncoderStatistics
 * sorts WebRTC stats reports into bandwidth, active connection, video send and video receive
 * texts. The running flag, set in onStart and cleared in onStop, and showHud together gate every
 * update, so reports that arrive while the fragment is stopped or the HUD is off are dropped.
 */
package app.call.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.live.group.party.R;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.StatsReport;

import app.stats.StatsReporter;

/**
 * Fragment for HUD statistics display during call.
 */
@SuppressLint("WrongConstant")
public class HudFragment extends Fragment {
  public View hudView;
  public TextView statCallText;
  public TextView bweText;
  public TextView connectionText;
  public  TextView videoSendText;
  public TextView videoRecvText;
  public ImageButton debugToggle;
  /**
   * Volatile, so the value written by onStart and onStop is visible to updateEncoderStatistics
   * even when it is called from another thread.
   */
  public volatile boolean running;
  /**
   * Optional; when it is null the CPU line is left unchanged.
   */
  public StatsReporter statsReporter;
  public boolean videoCall;
  public boolean showHud;
  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    hudView = inflater.inflate(R.layout.fragment_hud, container, false);
    statCallText = hudView.findViewById(R.id.stat_call);
    bweText = hudView.findViewById(R.id.videohud_stat_bwe);
    connectionText = hudView.findViewById(R.id.videohud_stat_connection);
    videoSendText  = hudView.findViewById(R.id.Videohud_stat_video_send);
    videoRecvText = hudView.findViewById(R.id.videohud_stat_video_recv);
    debugToggle = hudView.findViewById(R.id.toggle_debug);

    debugToggle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // bweText stands for all four detail texts, because setHudVisibility always gives them the
        // same visibility.
        if (showHud) {
          int visibility = (bweText.getVisibility() == View.VISIBLE)
              ? View.INVISIBLE
              : View.VISIBLE;
          setHudVisibility(visibility);
        }
      }
    });

    return hudView;
  }

  @Override
  public void onStart() {
    super.onStart();

    Bundle args = getArguments();
    if (args != null) {
      videoCall = args.getBoolean("org.appspot.apprtc.VIDEO_CALL", true);
      // The HUD is off unless the arguments turn it on. With no arguments both flags keep their
      // field values, which start as false.
      showHud = args.getBoolean("org.appspot.apprtc.DISPLAY_HUD", false);
    }
    int visibility = showHud ? View.VISIBLE : View.INVISIBLE;
    statCallText.setVisibility(visibility);
    debugToggle.setVisibility(visibility);
    // The detail texts start hidden even when the HUD is on; the toggle reveals them.
    setHudVisibility(View.INVISIBLE);

    running = true;
  }

  @Override
  public void onStop() {
    running = false;
    super.onStop();
  }

  // Collects the name/value pairs of a stats report.
  public final Map<String, String> getReportMap(StatsReport report) {
    HashMap<String, String> reportMap = new HashMap<>();
    // If a name appears twice in one report, only its last value is kept. HashMap iteration order
    // is not defined, so the lines built from this map have no fixed order.
    for (StatsReport.Value value : report.values) {
      reportMap.put(value.name, value.value);
    }
    return reportMap;
  }

  // Shows the bandwidth, the active connection and the video send/receive reports, one
  // "name=value" line each, and the process CPU use.
  public void updateEncoderStatistics(final StatsReport[] reports) {
    if (!running || !showHud) {
      return;
    }
    StringBuilder bweStat = new StringBuilder();
    StringBuilder connectionStat = new StringBuilder();
    StringBuilder videoSendStat = new StringBuilder();
    StringBuilder videoRecvStat = new StringBuilder();
    // Each report goes into at most one builder, and several reports of the same kind are appended
    // one after another. Video ssrc reports are used only in video calls: an id ending in "_send"
    // goes to the send text and any other id goes to the receive text.
    for (StatsReport report : reports) {
      Map<String, String> reportMap = getReportMap(report);
      StringBuilder stat = null;
      if (report.type.equals("VideoBwe")) {
        stat = bweStat;
      } else if (report.type.equals("googCandidatePair")
          && "true".equals(reportMap.get("googActiveConnection"))) {
        stat = connectionStat;
      } else if (videoCall && report.type.equals("ssrc") && "video".equals(reportMap.get("mediaType"))) {
        stat = report.id.endsWith("_send") ? videoSendStat : videoRecvStat;
      }
      if (stat != null) {
        for (Map.Entry<String, String> entry : reportMap.entrySet()) {
          // Removes every "goog" from the name, so a value named googRtt with the value 12 becomes
          // the line "Rtt=12".
          stat.append(entry.getKey().replace("goog", "")).append("=").append(entry.getValue()).append("\n");
        }
      }
    }
    // All four texts are overwritten on every update, so a kind missing from this batch leaves its
    // text empty.
    bweText.setText(bweStat.toString());
    connectionText.setText(connectionStat.toString());
    videoSendText.setText(videoSendStat.toString());
    videoRecvText.setText(videoRecvStat.toString());
    if (statsReporter != null) {
      statCallText.setText("CPU%: " + statsReporter.sample());
    }
  }

  public void setHudVisibility(int visibility) {
    bweText.setVisibility(visibility);
    connectionText.setVisibility(visibility);
    videoSendText.setVisibility(visibility);
    videoRecvText.setVisibility(visibility);

    // The 5-point text size is applied on every visibility change, not only the first.
    bweText.setTextSize(TypedValue.COMPLEX_UNIT_PT,5);//5 is your text size
    connectionText.setTextSize(TypedValue.COMPLEX_UNIT_PT,5);
    videoSendText.setTextSize(TypedValue.COMPLEX_UNIT_PT,5);
    videoRecvText.setTextSize(TypedValue.COMPLEX_UNIT_PT,5);
  }
}
