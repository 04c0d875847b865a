/*
 * Builds logo image URLs from a team code and a background type, and looks up team colors by tri
 * code or by logo id, read from team list configs. init(Context) must run first: it creates the
 * four shared color maps, fills them from the config named by a string resource, sets the base URL
 * and file prefix, and hands the navigation menu a URL pattern. Multi-league mode, started by
 * multiLeagueInit() and filled by addLeague(), keeps one config per league; while it is on, URL
 * and color lookups use the league from Config.getCurrentOverrideLeague(). With no override league
 * set, lookups fall back to the default maps and URL. Colors are stored as hex text without '#',
 * and lookups that miss return black.
 */
package com.belravel.nba.mobile.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.panthers.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * Util class to build team specific logo urls and look up team colors
 */
public class LogoFactory {

    /**
     * Set by init: first from league_logo_directory, then from logo_base_url if that resource
     * exists, then the NBAD constant when Config.isNBADLeagueApp() is true. Both fields stay null
     * until init runs, and StringBuilder appends a null String as "null".
     */
    private static String RESOURCE_URL;
    private static String FILE_PREFIX;

    private static final String FILE_EXTENSION = ".png";	
    private static final String NFL_RESOURCE_URL = "https://resources.logos.example/nfl/logos/nfl_";
    private static final String NBA_RESOURCE_URL = "https://resources.logos.example/nba/shared/logos/nba_";

    private static final String NBAD_RESOURCE_URL = "https://resources.logos.example/nba/shared/logos/nbad_";
    private static final String CFL_RESOURCE_URL = "https://resources.logos.example/cfl/logos/cfl_";
    private static final String WNBA_RESOURCE_URL = "https://resources.logos.example/wnba/shared/logos/wnba_";
    private static final String MLS_RESOURCE_URL = "https://resources.logos.example/mls/shared/logos/mls_";
    private static final String NHL_RESOURCE_URL = "https://resources.logos.example/nhl/shared/logos/nhl_";
    private static final String NRL_RESOURCE_URL = "https://resources-nrl.logos.example/shared/logos/nrl_";
    private static final String NRL_VODWAR_RESOURCE_URL = "https://resources-nrl.logos.example/shared/logos/vod_";
    private static final String ALF_RESOURCE_URL = "https://resources-afl.logos.example/shared/logos/afl_";
	private static final String NBL_RESOURCE_URL = "https://resources-nbl.logos.example/shared/logos/nbl_";
	private static final String RU_RESOURCE_URL = "https://resources-au.logos.example/ru/shared/logos/";

    public enum BackgroundType {
        LIGHT, DARK, FLAG, WORDMARK, ALT;

        /**
         * Returns the suffix that goes between the team code and ".png". Every constant has its
         * own case, so the final return is reached only if a constant is added without a case. A
         * null argument throws NullPointerException at the switch.
         */
        public static String toFileNameString(BackgroundType mBackgroundType) {
            switch (mBackgroundType) {
                case ALT:
                    return "_alt";
                case LIGHT:
                    return "_light";
                case DARK:
                    return "_dark";
                case FLAG:
                    return "_flag";
                case WORDMARK:
                    return "_word";
            }
            return "_light"; // default
        }
    }

    /**
     * Drops a three-character "NFL" or "NBA" prefix, so "NBABOS" gives "BOS", while a code with
     * any other prefix gives "". A null argument throws.
     */
    public static String getTeamTricode(String cmsTeamCode){
        if (cmsTeamCode.startsWith("NFL") || cmsTeamCode.startsWith("NBA") ) {
            return  cmsTeamCode.substring(3);
        }
        return "";
    }

    /**
     * Holds one added league's logo location and its own team color maps. The keys are upper-cased
     * tri codes.
     */
    private static class LeagueLogoConfig{
        public final String league;
        public final String configName;
        public final String resUrl;
        public final String filePrefix;
        public final HashMap<String, String> leaguePrimaryColors;
        public final HashMap<String, String> leagueSecondaryColors;
        
        public LeagueLogoConfig(String league, String configName, String resUrl, String filePrefix){
            this.league = league;
            this.configName = configName;
            this.resUrl = resUrl;
            this.filePrefix = filePrefix;
            leaguePrimaryColors = new HashMap<String, String>();
            leagueSecondaryColors = new HashMap<String, String>();
        }
        
        /**
         * Requires init(Context) to have run first, because the shared logo id maps it fills are
         * created there.
         */
        public void init(){
            // Colors of the added league go into its own color maps
            Node root = ConfigLoader.retrieveConfig(configName);
            // Tri code colors go into this league's own maps, but logo id colors go into the
            // shared logo id maps. A league added later therefore overwrites entries that share a
            // logo id.
            loadColorHashesFromNode(root, leaguePrimaryColors, leagueSecondaryColors, primaryColorsLogoId, secondaryColorsLogoId);
        }
    }
    
    /**
     * Only multiLeagueInit sets this to true, and nothing in this class sets it back.
     */
    private static boolean isMultiLeague = false;
    private static HashMap<String, LeagueLogoConfig> leagueTeamMap;
    
    /**
     * Must run before addLeague, which otherwise hits a null leagueTeamMap. Calling it again drops
     * every league added so far.
     */
    public static void multiLeagueInit(){
        isMultiLeague = true;
        leagueTeamMap = new HashMap<String, LeagueLogoConfig>();
    }
    
    /**
     * Loads the league's colors right away, so both init(Context) and multiLeagueInit must have
     * run first. Adding the same league key again replaces the earlier config. Lookups find the
     * league only when its key equals the value of Config.getCurrentOverrideLeague().
     */
    public static void addLeague(String league, String configName, String resUrl, String filePrefix){
        LeagueLogoConfig lConfig = new LeagueLogoConfig(league, configName, resUrl, filePrefix);
        lConfig.init();
        leagueTeamMap.put(league, lConfig);
    }

    // Primary colors by league tri code
    private static HashMap<String, String> primaryColors;
    // Secondary colors by league tri code
    private static HashMap<String, String> secondaryColors;
    
    // Primary colors by logo id
    private static HashMap<String, String> primaryColorsLogoId;
    // Secondary colors by logo id
    private static HashMap<String, String> secondaryColorsLogoId;
    
    /**
     * Keys are upper-cased with Locale.US so that lookups which upper-case their argument are
     * case-insensitive. Values lose every '#', so "#1D428A" is stored as "1D428A". When two teams
     * share a key, the one read last wins.
     */
    private static void loadColorHashesFromNode(Node root, HashMap<String, String> primaryColors, HashMap<String, String> secondaryColors,
                                                HashMap<String, String> primaryColorsLogoId, HashMap<String, String> secondaryColorsLogoId){
        // Team lists may group teams by division; logo id colors are only read from flat lists
        if(root.hasChildWithName("Division")){
            // When Division nodes exist, only Team nodes inside them are read. Team nodes directly
            // under the root are skipped, and the logo id maps get nothing.
            for(Node division : root.getChildrenWithName("Division")){
                for(Node team : division.getChildrenWithName("Team")){
                    primaryColors.put(team.getAttributeWithName("TriCode").toUpperCase(Locale.US),
                            team.getAttributeWithName("PrimaryColor").replaceAll("#", ""));
                    secondaryColors.put(
                    		team.getAttributeWithName("TriCode").toUpperCase(Locale.US),
                            team.getAttributeWithName("SecondaryColor").replaceAll("#", ""));
                }
            }
        }
        else {
            for(Node team : root.getChildrenWithName("Team")){
                primaryColors.put(team.getAttributeWithName("TriCode").toUpperCase(Locale.US), 
                		team.getAttributeWithName("PrimaryColor").replaceAll("#", ""));
                
                secondaryColors.put(team.getAttributeWithName("TriCode").toUpperCase(Locale.US), 
                		team.getAttributeWithName("SecondaryColor").replaceAll("#", ""));

                // Logo ids are upper-cased here too, but hasPrimaryColorForLogoId and
                // hasSecondaryColorForLogoId do not upper-case their argument.
                primaryColorsLogoId.put(team.getAttributeWithName("LogoId").toUpperCase(Locale.US),
                        team.getAttributeWithName("PrimaryColor").replace("#", ""));
                
                secondaryColorsLogoId.put(team.getAttributeWithName("LogoId").toUpperCase(Locale.US),
                        team.getAttributeWithName("SecondaryColor").replace("#", ""));

            }
        }
    }

	/**
	 * Builds fresh maps, so a second call discards every color loaded before, including logo id
	 * colors that addLeague put there. The per-league maps inside leagueTeamMap are kept.
	 */
	public static void init(Context c) {
		primaryColors = new HashMap<String, String>();
		secondaryColors = new HashMap<String, String>();
		primaryColorsLogoId = new HashMap<String, String>();
		secondaryColorsLogoId = new HashMap<String, String>();

        // Load declared league team colors by tri code
        String configName = c.getString(R.string.league_teams_config_name);
        Node root = ConfigLoader.retrieveConfig(configName);
        loadColorHashesFromNode(root, primaryColors, secondaryColors, primaryColorsLogoId, secondaryColorsLogoId);

        DLog.v(primaryColors.keySet().toString());
        
        RESOURCE_URL = c.getString(R.string.league_logo_directory);
		FILE_PREFIX = c.getString(R.string.league_logo_file_prefix);

		// A resource id of 0 means no string named logo_base_url exists, so the value from
		// league_logo_directory is kept.
		if(ResourceCache.retrieveStringResourceId(c, "logo_base_url") != 0)
			RESOURCE_URL = c.getString(ResourceCache.retrieveStringResourceId(c, "logo_base_url"));

        // Checked last, so it wins over both resource values.
        if (Config.isNBADLeagueApp())
            RESOURCE_URL = NBAD_RESOURCE_URL;

        // Must come after RESOURCE_URL and FILE_PREFIX are set. "%s" is left unchanged by
        // lower-casing, so the pattern is RESOURCE_URL + FILE_PREFIX + "%s_dark.png", ready for
        // String.format. If multi-league mode is already on, leageLogoUrl builds the pattern
        // instead, and it can use the current override league's base URL or come out "".
        ExpandableNavigationMenu.teamIconUrlFormatString = logoUrl("%s", BackgroundType.DARK);
	}

	/** Internal helper to build up static logo image url */
	private static String assembleUrl(String teamtricode, BackgroundType bgType) {
	    StringBuilder sb = new StringBuilder(100).append(RESOURCE_URL).append(FILE_PREFIX)
	    		.append(teamtricode).append(BackgroundType.toFileNameString(bgType)).append(FILE_EXTENSION);
		return sb.toString();
	}

	/** Guarantee that the logo for the given tri code will call the provided listener when available, via the ThumbnailCache */
	public static void logoForTriCode(String triCode, BackgroundType bgType, Handler handler, ImageCache.ImageCacheListener listener, Object param) {
        String logoUrl;
        
        if (isMultiLeague) {
            // The code is lower-cased first, so "BOS" and "bos" map to the same URL and the same
            // cache entry.
            logoUrl = leageLogoUrl(triCode.toLowerCase(Locale.US), bgType);
        } else {
            logoUrl = assembleUrl(triCode.toLowerCase(Locale.US), bgType);
        }
        
		// If it's already in the ThumbnailCache explicitly call the listener with the cached drawable
		if (ThumbnailCache.containsImageForUrl(logoUrl)) {
			// On a cache hit the listener is called right here, on the caller's thread, before
			// this method returns.
			listener.onImageRetreived(logoUrl, ThumbnailCache.cachedImageForUrl(logoUrl), param);
		} else { // We haven't seen this before, let the ThumbnailCache fetch the image
			ThumbnailCache.retreiveImage(handler, logoUrl, listener, param);
		}
	}

	public static String logoUrl(String teamId, BackgroundType bgType) {
		// An empty id is replaced by "blank", so the URL points to a file such as prefix +
		// "blank_light.png". A null id throws at isEmpty().
		if (teamId.isEmpty() || teamId.equalsIgnoreCase("")){
			teamId = "blank";
		}
		
        String re = "";
        
        if (isMultiLeague) {
            // In multi-league mode this gives "" when the override league was never added.
            re = leageLogoUrl(teamId.toLowerCase(Locale.US), bgType);
        } else {
            if (!TextUtils.isEmpty(teamId)) {
                re = assembleUrl(teamId.toLowerCase(Locale.US), bgType);
            }
        }
        
		return re;
	}

	/** Anti aliases the drawable of a logo in an image view */
	public static void antiAliasLogo(ImageView iv) {
		// The cast throws ClassCastException when the view holds any drawable other than a
		// BitmapDrawable. A view with no drawable is skipped.
		BitmapDrawable d = (BitmapDrawable) iv.getDrawable();
		if (d != null) {
			d.setAntiAlias(true);
		}
	}
	
	public static boolean hasPrimaryColorForTriCode(String tricode){
        if (isMultiLeague) {
            return hasLeaguePrimaryColorForTricode(tricode);
        } else {
            // The argument is upper-cased, so any casing of a stored tri code matches.
            return primaryColors.containsKey(tricode.toUpperCase(Locale.US));
        }
	}
	
    public static boolean hasPrimaryColorForLogoId(String logoId){
        // The argument is not upper-cased, while stored keys are, so callers must pass logo ids in
        // upper case.
        return primaryColorsLogoId.containsKey(logoId);
    }
    
    public static boolean hasSecondaryColorForLogoId(String logoId){
        return secondaryColorsLogoId.containsKey(logoId);
    }
	
	/** 
	 * Returns the league primary color for the given tricode (hex) - 
	 * for use with view backgrounds, etc.  
	 * 
	 * If the color isnt found, defaults to black. */
	public static String primaryColorForTriCode(String tricode){
        // Returns hex without '#', for example "1D428A", or "000000" when nothing is found.
        if (isMultiLeague) {
            return leaguePrimaryColorForTricode(tricode);
        } else {
            return colorForTriCodeInternal(tricode, primaryColors);
        }
	}
	
	/**
	 * Returns an opaque ARGB int parsed from the stored hex, or Color.BLACK on a miss or on text
	 * that cannot be parsed.
	 */
	public static int primaryColorIntForTriCode(String tricode) {
		if (isMultiLeague) {
			return leaguePrimaryColorIntForTricode(tricode);
		} else {
			return colorIntForTricodeInternal(tricode, primaryColors);
		}
	}
	
	public static String primaryColorForLogoId(String logoId){
        // In multi-league mode the logo id is looked up in the tri code maps of the current
        // league, not in the logo id maps.
        if (isMultiLeague) {
            return leaguePrimaryColorForTricode(logoId);            
        } else {
            return colorForTriCodeInternal(logoId, primaryColorsLogoId);
        }
	}

	public static int primaryColorIntForLogoId(String logoId) {
		if (isMultiLeague) {
			return leaguePrimaryColorIntForTricode(logoId);
		} else {
			return colorIntForTricodeInternal(logoId, primaryColorsLogoId);
		}
	}
	   
	/**
	 * Gives the same result as primaryColorForLogoId for every input.
	 */
	public static String primarColorForLogoId(String logoId){
        if (isMultiLeague) {
            return leaguePrimaryColorForTricode(logoId);            
        } else {
            return colorForTriCodeInternal(logoId, primaryColorsLogoId);
        }
    }

	public static String secondaryColorForLogoId(String logoId){
        // Follows the same lookup path as primaryColorForLogoId, using the secondary maps.
        if (isMultiLeague) {
            return leagueSecondaryColorForTricode(logoId);            
        } else {
            return colorForTriCodeInternal(logoId, secondaryColorsLogoId);
        }
	}
	
	public static String secondaryColorForTriCode(String tricode){
        if (isMultiLeague) {
            return leagueSecondaryColorForTricode(tricode);
        } else {
            return colorForTriCodeInternal(tricode, secondaryColors);
        }
	}

	public static int secondaryColorIntForTriCode(String tricode) {
		if(isMultiLeague){
			return leagueSecondaryColorIntForTricode(tricode);
		} else {
			return colorIntForTricodeInternal(tricode, secondaryColors);
		}
	}
		
    private static String leageLogoUrl(String tricode, BackgroundType bgType) {
        String configName = Config.getCurrentOverrideLeague();
        String url = "";
        
        if(!TextUtils.isEmpty(tricode)){
            if (TextUtils.isEmpty(configName)) {
                url = assembleUrl(tricode, bgType);
            } else {
                if (leagueTeamMap.containsKey(configName)) {
                    LeagueLogoConfig logoConfig = leagueTeamMap.get(configName);                    

                    //return url for selected team league
                    StringBuilder sb = new StringBuilder(100).append(logoConfig.resUrl).append(logoConfig.filePrefix)
                            .append(tricode).append(BackgroundType.toFileNameString(bgType)).append(FILE_EXTENSION);
                    url = sb.toString();
                }
                
            }            
        }
        
        return url;
    }
    
    private static boolean hasLeaguePrimaryColorForTricode(String tricode){
        String configName = Config.getCurrentOverrideLeague();
        
        if (TextUtils.isEmpty(configName)) {
            //use the default league secondary colors
            return secondaryColors.containsKey(tricode.toUpperCase(Locale.US));
        } else {
            // An override league that was never added reports that it has no color.
            if (leagueTeamMap.containsKey(configName)) {
                LeagueLogoConfig logoConfig = leagueTeamMap.get(configName);
                return logoConfig.leaguePrimaryColors.containsKey(tricode.toUpperCase(Locale.US));
            }
        }
        
        return false;
    }
    
    private static String leaguePrimaryColorForTricode(String tricode) {
        String configName = Config.getCurrentOverrideLeague();
        
        if (TextUtils.isEmpty(configName)) {
            return colorForTriCodeInternal(tricode, primaryColors);
        } else {
            if (leagueTeamMap.containsKey(configName)) {
                LeagueLogoConfig logoConfig = leagueTeamMap.get(configName);
                return colorForTriCodeInternal(tricode, logoConfig.leaguePrimaryColors);
            }
        }
        
        // Reached only when an override league is set but was never added.
        return "000000";
    }

	private static int leaguePrimaryColorIntForTricode(String tricode){
		String configName = Config.getCurrentOverrideLeague();

		if (TextUtils.isEmpty(configName)) {
			return colorIntForTricodeInternal(tricode, primaryColors);
		} else {
			if (leagueTeamMap.containsKey(configName)) {
				LeagueLogoConfig logoConfig = leagueTeamMap.get(configName);
				return colorIntForTricodeInternal(tricode, logoConfig.leaguePrimaryColors);
			}
		}

		// Reached only when an override league is set but was never added.
		return Color.BLACK;
	}
    
    private static String leagueSecondaryColorForTricode(String tricode){
        String configName = Config.getCurrentOverrideLeague();
        
        if (TextUtils.isEmpty(configName)) {
            return colorForTriCodeInternal(tricode, secondaryColors);
        } else {
            if (leagueTeamMap.containsKey(configName)) {
                LeagueLogoConfig logoConfig = leagueTeamMap.get(configName);
                return colorForTriCodeInternal(tricode, logoConfig.leagueSecondaryColors);
            }
        }
        
        // Reached only when an override league is set but was never added.
        return "000000";
    }

	private static int leagueSecondaryColorIntForTricode(String tricode){
		String configName = Config.getCurrentOverrideLeague();

		if (TextUtils.isEmpty(configName)) {
			return colorIntForTricodeInternal(tricode, secondaryColors);
		} else {
			if (leagueTeamMap.containsKey(configName)) {
				LeagueLogoConfig logoConfig = leagueTeamMap.get(configName);
				return colorIntForTricodeInternal(tricode, logoConfig.leagueSecondaryColors);
			}
		}

		// Reached only when an override league is set but was never added.
		return Color.BLACK;
	}
    
	/** Private helper to figure out the correct color for a given tricode, using the provided color map, default to black */
	private static String colorForTriCodeInternal(String tricode, HashMap<String, String> map) {
		// The catch turns failures, such as a null code throwing at toUpperCase, into black
		// "000000".
		try {
			if (map.containsKey(tricode.toUpperCase(Locale.US))) 
				return map.get(tricode.toUpperCase(Locale.US));
			else return "000000";
		} catch (Exception e) {
			DLog.e("Error looking up primary color for tri: " + tricode, e);
			return "000000";
		}
	}

	private static int colorIntForTricodeInternal(String key, HashMap<String, String> map) {
        try {
            if (map.containsKey(key.toUpperCase(Locale.US))) {
            	// Stored text "1d428a" becomes "#1D428A", which Color.parseColor turns into the
            	// opaque int 0xFF1D428A. Text that is not 6 or 8 hex digits makes parseColor throw
            	// IllegalArgumentException, which the catch turns into black.
            	String colorHex = map.get(key.toUpperCase(Locale.US)).toUpperCase(Locale.US);
				if(!colorHex.startsWith("#"))
					colorHex = "#" + colorHex;
                return Color.parseColor(colorHex);

            }
			else return Color.BLACK;
        } catch (Exception e) {
            DLog.e("Error looking up primary color for tri: " + key, e);
            return Color.BLACK;
        }
	}

    /** Return which logo background type to use for a given RGB int, based on how light the color scores */
    public static BackgroundType backgroundTypeForColor(int rgbColor) {
        // White (255,255,255) scores 255 and gets DARK. Black scores 0 and gets LIGHT. The cut-off
        // is 186.
        double lightScore = Color.red(rgbColor) * 0.299 + Color.green(rgbColor) * 0.587 + Color.blue(rgbColor) * 0.114;
        // Pure red (255,0,0) scores about 76.2 and gets LIGHT. Yellow (255,255,0) scores about
        // 225.9 and gets DARK. A score of exactly 186 gets LIGHT, because the test is strict.
        return lightScore > 186 ? BackgroundType.DARK : BackgroundType.LIGHT;
    }
}
