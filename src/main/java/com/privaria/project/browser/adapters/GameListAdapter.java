/*
 * Shows one page of a game list as cells with an icon, a name and a download-progress label.
 * Download state lives in static maps on Common. reloadDownloads, run by the constructor, rebuilds
 * percentages and states keyed by game position from the downloads saved in GameDB. It also sends
 * a pause command to DownloadService for each paused one and stores a DownloadStatus per game id.
 * getView then reads those maps by the cell's position to pick the label's text, visibility and
 * background. It also applies the current skin background and loads the game's icon.
 */
package com.privaria.project.browser.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaria.project.browser.bean.GameListBeanAll;
import com.privaria.project.browser.download.DownloadManager;
import com.privaria.project.browser.download.DownloadService;
import com.privaria.project.browser.download.DownloadStatus;
import com.privaria.project.browser.download.GameDB;
import com.privaria.project.browser.download.GameObject;
import com.privaria.project.gamenews.util.SysUtil;
import com.privaria.project.browser.utils.ApplicationUtils;
import com.privaria.project.browser.utils.BitmapUtils;
import com.privaria.project.browser.utils.Common;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameListAdapter extends BaseAdapter {

	private List games;
	private Context context;
	private int pageSize;
	private LayoutInflater inflater;
	/**
	 * Zero-based page number; together with pageSize it picks which slice of games this adapter
	 * shows.
	 */
	private int page;
	private boolean compact;
	/**
	 * Holds bound cell views keyed by absolute game index, not by position within the page.
	 */
	private Map viewCache = null;
	private List downloadingGames;
	private GameDB db;
	/**
	 * Shared across calls and reassigned on every getView, so it refers only to the cell bound
	 * last.
	 */
	private GameViewHolder holder;
	public GameListAdapter(Context context, List games, int pageSize, int page, boolean compact) {
		this.context = context;
		this.games = games;
		this.page = page;
		this.pageSize = pageSize;
		this.compact = compact;
		this.viewCache = new HashMap();
		this.inflater = LayoutInflater.from(context);
		
		reloadDownloads();
	}
	
	public void reloadDownloads()
	{
		
		// A new GameDB is opened on every reload, and the list it returns replaces the previous
		// one.
		db = new GameDB(context);
		downloadingGames = db.getDownloadGame();
		
		// Resets the percentage of every index in the full game list to 0; the saved downloads
		// below then overwrite their own entries.
		for (int i = 0; i < games.size(); i++) {
            Common.downloadProgress.put(i,0);
        } 
		if(downloadingGames!=null && downloadingGames.size()>0){
			Iterator iterator = downloadingGames.iterator();
			while (iterator.hasNext()) {
				GameObject gameObject = (GameObject) iterator.next();
				// The percentage is skipped when the size is 0, which avoids dividing by zero.
				// Otherwise it is an integer percent, so 512 of 2048 bytes gives 25.
				if (gameObject.getSize() != 0) {
					Common.downloadProgress.put(gameObject.getGameposition(), gameObject.getDownloadedsize() * 100 / gameObject.getSize());
				}
				// Only these three statuses change downloadStates, and other statuses keep
				// whatever state was there. An error is stored as 5, which getView shows with the
				// pause background and without updating the text.
				switch (gameObject.getDownloadstatus()) {
					case DownloadManager.DOWNLOADING:
						Common.downloadStates.put(gameObject.getGameposition(), DownloadManager.DOWNLOADING);
						break;
					case DownloadManager.ERROR:
						Common.downloadStates.put(gameObject.getGameposition(), 5);
						break;
					case DownloadManager.PAUSED:
							// For a paused download, the service gets a pause command carrying the
							// download's id as "track_id", and the object's status is set to
							// PAUSED again.
							Intent intent = new Intent(context, DownloadService.class);
							intent.setAction("download_cmd_pause_download");
							intent.putExtra("track_id", gameObject.getId());
							gameObject.setDownloadstatus(DownloadManager.PAUSED);
							context.startService(intent);
							Common.downloadStates.put(gameObject.getGameposition(), DownloadManager.PAUSED);
						break;
				}
				updateStatus(gameObject);
			}
		}
	}
	
	/**
     * upate game status
     * 
     * @param gameObject  gameobject
     */
    public void updateStatus(GameObject gameObject) {
    	DownloadStatus downloadStatus = new DownloadStatus();
    	downloadStatus.setStatus(gameObject.getDownloadstatus());
    	downloadStatus.setSize(gameObject.getSize());
    	downloadStatus.setDownloadedsize(gameObject.getDownloadedsize());
    	// When the size is 0, the progress is left unset rather than dividing by zero.
    	if (0 != gameObject.getSize()) {
    		downloadStatus.setProgress(gameObject.getDownloadedsize() * 100
    				/ gameObject.getSize());
    	}
    	downloadStatus.setFileSize(gameObject.getSize());
    	downloadStatus.setPositionId(gameObject.getGameposition());
    	// Keyed by game id, so a later call for the same id replaces the earlier status.
    	Common.downloadStatuses.put(gameObject.getId(), downloadStatus);
    }
	

	@Override
	public int getCount() {
		if(games == null || games.size() < 1) return 0;
		// Counts the items left after this page; a negative value means the page is partial. With
		// 23 games and pageSize 10, page 0 gives 10 and page 2 gives 10 + (23 - 30) = 3.
		int remain = (games.size() - (page + 1) * pageSize);
		return remain >= 0 ? pageSize : (pageSize + remain);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Absolute index into games: page 2 with pageSize 10 and position 4 reads game 24.
		int index = page * pageSize + position;
		String pkgName = context.getPackageName();
		// The skin settings are read from the default preferences on each bind, defaulting to the
		// "default" skin of type "internal".
		String skinName = PreferenceManager.getDefaultSharedPreferences(
	                context).getString("SkinName", "default");
		String skinType = PreferenceManager.getDefaultSharedPreferences(
                        context).getString("SkinType", "internal");
		
		if(games!=null && games.size()>0){
			if (convertView == null) {
				holder = new GameViewHolder();
				convertView = inflater.inflate(ApplicationUtils.getResId(
						"layout", "browser_ic_game", context.getPackageName()),
						null);
				holder.icon = (ImageView) convertView.findViewById(ApplicationUtils.getResId(
						"id", "browser_img_ic_game", context.getPackageName()));
				holder.progressText = (TextView) convertView.findViewById(ApplicationUtils.getResId(
						"id", "browser_process", context.getPackageName()));
				holder.nameText = (TextView) convertView.findViewById(ApplicationUtils.getResId(
						"id", "browser_game_name", context.getPackageName()));
				holder.background = (RelativeLayout) convertView.findViewById(ApplicationUtils.getResId(
						"id", "browser_rlBack2", context.getPackageName()));
				// An internal skin names a bundled drawable; any other type loads a PNG from the
				// skin's folder on external storage.
				if (skinType.equals("internal")) {
					holder.background.setBackgroundResource(ApplicationUtils.getResId("drawable", "browser_bg_cubes_" + skinName, pkgName));
				}
				else {
					holder.background.setBackgroundDrawable(
					Drawable.createFromPath(
										"/sdcard/17VEEBrowser/skins" + File.separator + skinName + 
										File.separator+"browser_bg_cubes_" + skinName + ".png")
                                        );
				}
				// The text is set only when a state exists, it is not the error value 5, and the
				// percentage is within 0 to 100. Otherwise the new cell keeps its layout text.
				if(Common.downloadStates.containsKey(position)
						&& Common.downloadStates.get(position) != 5){
						if(Common.downloadProgress.containsKey(position)
								&& Common.downloadProgress.get(position)>=0 && Common.downloadProgress.get(position)<=100){
							holder.progressText.setText(Common.downloadProgress.get(position)+"%");
						}
				}
				convertView.setTag(holder);
			} else {
				// A recycled cell reuses its tagged holder, but the skin background and the label
				// are applied again since either may have changed.
				holder = (GameViewHolder) convertView.getTag();
				if (skinType.equals("internal")) {
					holder.background.setBackgroundResource(
							ApplicationUtils.getResId("drawable", "browser_bg_cubes_" + skinName, pkgName));
				}
				else {
					holder.background.setBackgroundDrawable(
					Drawable.createFromPath(
										"/sdcard/17VEEBrowser/skins" + File.separator + skinName + 
										File.separator+"browser_bg_cubes_" + skinName + ".png")
                                        );
				}
				
				if(Common.downloadStates.containsKey(position)
						&& Common.downloadStates.get(position) != 5){
					if(Common.downloadProgress.containsKey(position)
							&& Common.downloadProgress.get(position)>=0 && Common.downloadProgress.get(position)<=100){
						// On a recycled row, the text is also updated only when a status entry
						// exists for the game id of this row's game.
						if(Common.downloadStatuses.containsKey(((GameListBeanAll)games.get(index)).getId())){
							holder.progressText.setText(Common.downloadProgress.get(position)+"%");
						}
					}
				}
				convertView.setTag(holder);
			}
				
				// The state picks the label's visibility and background. No state or state 0 hides
				// it, 3 uses the ongoing background, and 5 and 6 use the paused one. Other values
				// keep the row's settings.
				if(Common.downloadStates.containsKey(position)){
					switch (Common.downloadStates.get(position)) {
					case 0:
						holder.progressText.setVisibility(View.INVISIBLE);
						break;
					case DownloadManager.DOWNLOADING:
						holder.progressText.setVisibility(View.VISIBLE);
						holder.progressText
								.setBackgroundResource(ApplicationUtils.getResId("drawable",
										"browser_ongoing", pkgName));
						break;
					case DownloadManager.PAUSED:
						holder.progressText.setVisibility(View.VISIBLE);
						holder.progressText
								.setBackgroundResource(ApplicationUtils.getResId("drawable",
										"browser_onpause", pkgName));
						break;
					case 5:
						holder.progressText.setVisibility(View.VISIBLE);
						holder.progressText
								.setBackgroundResource(ApplicationUtils.getResId("drawable",
										"browser_onpause", pkgName));
						break;
					}
				}else{
					holder.progressText.setVisibility(View.INVISIBLE);
				}

			// The game is read by absolute index; a null entry leaves the icon and name as they
			// were.
			GameListBeanAll game = (GameListBeanAll) games.get(index);
			if (game != null) {
				String imagePath = game.getIconPath();
				String gamePackage = game.getPackagename();
				// Falls back to the bundled default icon when no bitmap loads from the icon path.
				Bitmap bm = BitmapUtils.loadBitmap(context, imagePath);
				if (bm == null) {
					bm = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(ApplicationUtils.getResId("drawable", "browser_gamelist_default", pkgName)));
				}
				
				holder.nameText.setTextColor(Color.BLACK);
				holder.nameText.setText(game.getName().trim());
				if(SysUtil.checkApkExist(context, gamePackage)){
					holder.icon.setBackgroundDrawable(
							BitmapUtils.bitmapToDrawable(bm, context));
				}else{
					holder.icon.setBackgroundDrawable(
							BitmapUtils.bitmapToDrawable(bm, context));
				}
				// The cell is cached under its absolute index, replacing any view stored there
				// before.
				viewCache.put(index, convertView);	
			}
		}else{
			convertView = null;
		}

		return convertView;
	}

}
