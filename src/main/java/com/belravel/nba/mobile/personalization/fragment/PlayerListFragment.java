/*
 * Lists players with a star on each row that toggles favorite status through the host, and with
 * fast-scroll sections built from the first letter of each last name. Entries whose playerID is
 * "-1" are drawn as larger, team-colored rows with no star, and they cannot be tapped. setPlayers
 * takes the list, rebuilds the section tables that the adapter's SectionIndexer methods read, and
 * installs the adapter. Every bind asks the host's FavPlayerInterface whether the player is a
 * favorite. getInstance hands out one cached instance, and setPlayers and updateFavorites both
 * need the list view to exist.
 */
package com.belravel.nba.mobile.personalization.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.belravel.nba.mobile.personalization.data.FavoritePlayer;
import com.belravel.nba.mobile.statistics.player.TabletPlayerActivity;
import com.belravel.nfl.panthers.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayerListFragment extends ListFragment
{
	private PlayerListAdapter adapter;
	private FavPlayerInterface listener;
	ArrayList<FavoritePlayer> players;
	LayoutInflater inflater;
	Context mContext;
	/**
	 * Holds the text colors of the first normal row bound, so that recycled rows that last showed
	 * a header can have their default color restored.
	 */
	ColorStateList oldColors;

	/**
	 * sectionsMap gives each first letter a section index in order of first appearance, and
	 * sectionsList keeps the letters in that same order as the fast-scroll labels.
	 */
	HashMap<String,Integer> sectionsMap = new HashMap<String,Integer>();
	ArrayList<String> sectionsList = new ArrayList<String>();

	// for a given position, this is the section:
	ArrayList<Integer> sectionForPosition = new ArrayList<Integer>();
	// for a given section, this is the position:
	ArrayList<Integer> positionForSection = new ArrayList<Integer>();

	private static Fragment fragment = null;

	public static Fragment getInstance()
	{
		if (fragment == null)
			fragment = new PlayerListFragment();
		return fragment;
	}
	
	@Override
	public void onResume()
	{
		// Redraws on resume so that stars reflect favorites changed while the fragment was not
		// showing.
		super.onResume();
		
		if (adapter != null)
		{
			getListView().invalidateViews();
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.team_primary)));
		getListView().setDividerHeight(3);
		getListView().setPadding(50, 0, 25, 0);
		// Fast scroll takes its labels and jump targets from the adapter's SectionIndexer methods.
		getListView().setFastScrollEnabled(true);
		getListView().setFastScrollAlwaysVisible(true);
	}

	@Override
	public void onAttach(Context c)
	{
		super.onAttach(c);
		mContext = c;

		if (!(mContext instanceof FavPlayerInterface))
		{
			// Attaching to a context without the interface throws, which makes the cast below safe
			// from failure.
			throw new ClassCircularityError(mContext.toString() + " must implement FavPlayerInterface");
		}

		listener = (FavPlayerInterface) mContext;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(mContext);
		players = new ArrayList<FavoritePlayer>();
		adapter = new PlayerListAdapter(mContext);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		
		mContext = null;
		listener = null;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// isEnabled is false for header entries, so ListView does not report clicks on them here.
		final FavoritePlayer player = players.get(position);
		
		Intent playerIntent = new Intent(mContext, TabletPlayerActivity.class);

		playerIntent.putExtra("Player activity extra player id", player.playerID);
		playerIntent.putExtra("Player activity extra player list", players);
		startActivity(playerIntent);
	}

	/**
	 * This needs the list view, so it must only be called after onActivityCreated.
	 */
	public void setPlayers(ArrayList<FavoritePlayer> players)
	{
		this.players = players;
		sectionsMap.clear();
		sectionsList.clear();
		sectionForPosition.clear();
		positionForSection.clear();

		// For example, the last names Adams, Allen and Brown give A mapped to 0 and B mapped to 1,
		// with sectionsList holding [A, B]. An empty last name adds no section.
		for(int i = 0; i < players.size(); i++)
		{
			String name = players.get(i).lastName;
			if(name.length() > 0)
			{
				String letter = name.substring(0, 1).toUpperCase();
				if(!sectionsMap.containsKey(letter))
				{
					sectionsMap.put(letter, sectionsMap.size());
					sectionsList.add(letter);
				}
			}
		}
		
		// Every non-empty name's letter was registered in the first pass, so only empty names fall
		// into the section 0 branches. For Adams, Allen and Brown this gives [0, 0, 1].
		for(int i = 0; i < players.size(); i++)
		{
			String name = players.get(i).lastName;
			if(name.length() > 0)
			{
				String letter = name.substring(0, 1).toUpperCase();
				if(sectionsMap.containsKey(letter))
					sectionForPosition.add(sectionsMap.get(letter));
				else
					sectionForPosition.add(0);
			}
			else
				sectionForPosition.add(0);
		}
		// This pre-sizes the list so that set() below can fill each slot by index.
		for(int i = 0; i < sectionsMap.size(); i++)
			positionForSection.add(0);
		
		// Each section gets the first position carrying its index; the example gives
		// positionForSection [0, 2]. Section order follows list order, not the alphabet.
		for(int i = 0; i < sectionsMap.size(); i++)
		{
			for(int j = 0; j < players.size(); j++)
			{
				if(sectionForPosition.get(j) == i)
				{
					positionForSection.set(i, j);
					break;
				}
			}
		}
		
		if (getListAdapter() == null)
			setListAdapter(adapter);
		getListView().invalidateViews();
		adapter.notifyDataSetChanged();
	}

	/**
	 * This uses the adapter from onCreate and the list view, so it only works after both exist.
	 */
	public void updateFavorites()
	{
		getListView().invalidateViews();
		adapter.notifyDataSetChanged();
	}

	public class PlayerListAdapter extends BaseAdapter implements SectionIndexer
	{
		LayoutInflater inflater;
		Context mContext;

		public PlayerListAdapter(Context mContext)
		{
			this.mContext = mContext;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount()
		{
			return players.size();
		}

		@Override
		public boolean areAllItemsEnabled()
		{
			return false;
		}

		@Override
		public boolean isEnabled(int position)
		{
			// Rows whose playerID is "-1" are disabled and so ignore taps.
			return !((FavoritePlayer) getItem(position)).playerID.equals("-1");
		}

		@Override
		public Object getItem(int position)
		{
			return players.get(position);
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
			final FavoritePlayer player = (FavoritePlayer)getItem(position);
			// Favorite status is queried from the host on every bind, so stars follow the host's
			// current state.
			final boolean contains = listener.containsFav(player.playerID);
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.player_list_item, parent, false);
				holder = new ViewHolder();

				holder.playerName = convertView.findViewById(R.id.player_name);
				holder.star = convertView.findViewById(R.id.player_list_star);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			if(!player.playerID.equals("-1"))
			{	
				holder.playerName.setText(player.lastName+", "+player.firstName);
				// The first normal row's colors are captured before any header color is applied to
				// the text view.
				if(oldColors == null)
					oldColors = holder.playerName.getTextColors();
				holder.playerName.setTextColor(oldColors);
				// The size is reset every time because a recycled view may last have shown a
				// header at 24sp.
				holder.playerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
				if(contains)
				{
					Drawable myFullStar = ContextCompat.getDrawable(mContext, R.drawable.icon_star_full);
					DrawableCompat.wrap(myFullStar);
					// The drawable is tinted after mutate(), so the tint does not carry over to
					// other users of the same drawable resource.
					DrawableCompat.setTint(myFullStar.mutate(),  Color.parseColor("#ffd700"));
					holder.star.setImageDrawable(myFullStar);
				}
				else
				{
					Drawable myEmptyStar = ContextCompat.getDrawable(mContext, R.drawable.icon_star_empty);
					DrawableCompat.wrap(myEmptyStar);
					DrawableCompat.setTint(myEmptyStar.mutate(),  Color.parseColor("#ffd700"));
					holder.star.setImageDrawable(myEmptyStar);
				}
				holder.star.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Status is checked again at click time instead of using the captured
						// contains, so a row whose star is out of date still toggles correctly.
						if(listener.containsFav(player.playerID))
							listener.removeFavoritePlayer(player);
						else
							listener.addFavoritePlayer(player);
						adapter.notifyDataSetChanged();
						getListView().invalidateViews();
					}
				});
			}
			else
			{
				// Header entries show only lastName in large team-colored text, and their star
				// image is cleared.
				holder.playerName.setText(player.lastName);
				holder.playerName.setTextColor(ContextCompat.getColor(mContext, R.color.team_primary));
				holder.playerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
				holder.star.setImageDrawable(null);
			}

			return convertView;
		}

		public class ViewHolder
		{
			public TextView playerName;
			public ImageView star;
		}

		@Override
		public Object[] getSections()
		{
			return sectionsList.toArray();
		}

		@Override
		public int getPositionForSection(int section)
		{
			// section must be below the number of letters in sectionsList, and an empty player
			// list produces no sections.
			return positionForSection.get(section);
		}

		@Override
		public int getSectionForPosition(int position)
		{
			// position must be below players.size(), and every position has an entry because
			// setPlayers adds one per player.
			return sectionForPosition.get(position);
		}

	}

	public interface FavPlayerInterface
	{
		void addFavoritePlayer(FavoritePlayer p);
		void removeFavoritePlayer(FavoritePlayer p);
		boolean canAddMoreFav();
		boolean containsFav(String playerId);
		ArrayList<FavoritePlayer> getSelectedPlayers();
	}
}
