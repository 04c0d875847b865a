/*
 * Shows the host's favorite players as a list in which each row's star removes that player and
 * tapping a row opens the player detail activity. The host context must implement
 * PlayerListFragment.FavPlayerInterface: onAttach stores it as the listener, onCreate sets up an
 * empty list and the adapter, and updateFavorites pulls the current favorites from the host and
 * either installs the adapter or refreshes the rows. getInstance hands out one cached instance.
 * onDetach drops the listener, after which updateFavorites does nothing.
 */
package com.belravel.nba.mobile.personalization.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.belravel.nba.mobile.personalization.data.FavoritePlayer;
import com.belravel.nba.mobile.statistics.player.TabletPlayerActivity;
import com.belravel.nfl.panthers.R;

import java.util.ArrayList;

public class FavoritePlayerListFragment extends ListFragment
	{
		private FavoritePlayerAdapter adapter;
		private PlayerListFragment.FavPlayerInterface listener;
		private ArrayList<FavoritePlayer> players;
		private LayoutInflater inflater;
		private static Fragment fragment = null;
		
		private Context mContext;

		/**
		 * After the first call this returns the same instance every time, because it is held in a
		 * static field.
		 */
		public static Fragment getInstance()
		{
			if (fragment == null)
				fragment = new FavoritePlayerListFragment();
			return fragment;
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);
			// The list view only exists once the view hierarchy is built, so styling happens here;
			// padding values are raw pixels.
			getListView().setDivider(new ColorDrawable(ContextCompat.getColor(mContext, R.color.team_primary)));
			getListView().setDividerHeight(3);
			getListView().setPadding(50, 0, 50, 0);
		}
	
		@Override
		public void onListItemClick(ListView l, View v, int position, long id)
		{
			super.onListItemClick(l, v, position, id);
			// The position indexes players directly, and the extras carry both the tapped player's
			// ID and the whole current list.
			final FavoritePlayer player = players.get(position);
			
			Intent playerIntent = new Intent(mContext, TabletPlayerActivity.class);

			playerIntent.putExtra("Player activity extra player id", player.playerID);
			playerIntent.putExtra("Player activity extra player list", players);
			startActivity(playerIntent);
		}
		
		@Override
		public void onAttach(Context c)
		{
			super.onAttach(c);
			mContext = c;

			// Attaching to a context that lacks the interface throws here, so the cast below
			// cannot fail.
			if (!(mContext instanceof PlayerListFragment.FavPlayerInterface))
			{
				throw new ClassCastException("Parent must implement SelectPlayerInterface");
			}
			listener = (PlayerListFragment.FavPlayerInterface) mContext;
		}
	
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			// The list starts empty, so getCount returns 0 until updateFavorites replaces it with
			// the host's list.
			players = new ArrayList<FavoritePlayer>();
			adapter = new FavoritePlayerAdapter();
			
			// This uses mContext, so it depends on onAttach having run first, which the fragment
			// lifecycle ensures.
			inflater = LayoutInflater.from(mContext);
		}
	
		public void updateFavorites()
		{
			if(listener != null)
			{
				// players now points at whatever list the host returns, and the adapter reads this
				// field on every call.
				players = listener.getSelectedPlayers();
				// The first call installs the adapter; later calls only redraw the rows against
				// the new list.
				if (getListAdapter() == null)
					setListAdapter(adapter);
				else
				{					
					adapter.notifyDataSetChanged();
					getListView().invalidateViews();
				}
			}
		}
		
		@Override
		public void onDetach()
		{
			super.onDetach();
			
			// With the listener cleared, updateFavorites skips all work until the fragment is
			// attached again.
			listener = null;
			mContext = null;
			inflater = null;
		}
		
		private class FavoritePlayerAdapter extends BaseAdapter
		{	
			@Override
			public int getCount()
			{
				return players.size();
			}
	
			@Override
			public Object getItem(int position)
			{
				return null;
			}
	
			@Override
			public long getItemId(int position)
			{
				return 0;
			}
	
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				ViewHolder holder;
				// The row's player is read from players at bind time, so the row matches the list
				// as it is right now.
				final FavoritePlayer player = players.get(position);
				if (convertView == null)
				{
					convertView = inflater.inflate(R.layout.player_list_item, parent, false);
					holder = new ViewHolder();

					holder.star = convertView.findViewById(R.id.player_list_star);
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}

				// Rebind on every call so recycled rows act on their current player
				holder.star.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Removal is handed to the host, and the rows are then redrawn from the
						// current players field.
						listener.removeFavoritePlayer(player);
						adapter.notifyDataSetChanged();
						adapter.notifyDataSetChanged();
						getListView().invalidateViews();
					}
				});
	
				// If the entry is null, the name is left unchanged, so a recycled row keeps its
				// previous text.
				if (player != null)
				{
					((TextView) convertView.findViewById(R.id.player_name)).setText(player.lastName+", "+player.firstName);
				}
				return convertView;
			}
	
			private class ViewHolder
			{
				public TextView playerName;
				public ImageView star;
			}
		}
	}
