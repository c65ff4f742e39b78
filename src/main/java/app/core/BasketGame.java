package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import z.playw.basket.Mid;

public final class BasketGame extends Canvas {

	public PagedView screen = null;
	public static byte state = 0;
	public static byte menuState = 0;
	public static byte subState = 0;
	public static byte pendingState = 0;
	public static Image logoImage;
	public static int logoX;
	public static int logoY;
	public static int logoHeight;
	public static int logoWidth = 85;
	public static int wipe;
	public static long stepStart;
	public static int loadStep = 0;
	public static String[] strings;
	public static KeyInput input = new KeyInput("0^1^ABC2^DEF3^GHI4^JKL5^MNO\u00d16^PQRS7^TUV8^WXYZ9^*^#");
	public static TextRenderer font;
	public static TextRenderer smallFont;
	public static Image menuBackground;
	public static Image splashImage;
	public static Image fieldImage;
	public static Image ballImage;
	public static Image marcoImage;
	public static Image scoreImage;
	public static Image lifeImage;
	public static Image interfaceImage;
	public static Image netImage;
	public static Image pauseUpImage;
	public static Image pauseDownImage;
	public static Image panelImage;
	public static Image victoryImage;
	public static Image triangleImage;
	public static Sprite playerSprite;
	public static Sprite basketSprite;
	public static Sprite selectorSprite;
	public static Sprite peopleSprite;
	public static Sprite wallSprite;
	public static int playerAnim = 6;
	public static byte spriteFlags = 0;
	public static long hitTime = 0L;
	public static int hitAnim = 0;
	public static int basketFrameA = 1;
	public static int basketFrameB = 2;
	public static long animStart = 0L;
	public static int progress = 0;
	public static int progressMax = 0;
	public static boolean loading = false;
	public static byte menuFlags = 0;
	public static short[][] menuItemIds = {
		{8, 9, 11, 12, 13, 14, 15},
		{17, 16},
		{19, 20},
		Mid.menuItems, 
		{21, 22},
		{25, 26},
		{23, 24},
		{31, 32}
		};
	public short[] itemIds;
	public byte[] undoBuffer = new byte[100];
	public int undoIndex = -1;
	public int[] cursorRect = new int[4];
	public static int backdropOffset = 0;
	public boolean needRedraw = false;
	public int ballX;
	public int ballY;
	public int ballZ;
	public int screenX;
	public int screenY;
	public int prevScreenX;
	public int prevScreenY;
	public int shadowX;
	public int shadowY = 0;
	public long lastPosTime;
	public static int posInterval = 200;
	public int power = 9000;
	public int shotSpeed = 0;
	public int aimAngle = 0;
	public int launchAngle = 50;
	public int velocityX = 0;
	public int velocityY = 0;
	public int velocityZ = 0;
	public static int gravity = -900;
	public int angleBar = 0;
	public int powerBar = 0;
	public int lastAngleBar = 0;
	public int lastPowerBar = 0;
	public boolean aimDirection = true;
	public static boolean scored = false;
	public static boolean hoopArmed = false;
	public static boolean showShadow = false;
	public static boolean timedMode = false;
	public static boolean timeStarted = false;
	public static long gameStartTime = 2000L;
	public static long pauseTime = 0L;
	public static long timeLimit = 120000L;
	public static long timeMinutes;
	public static long timeSeconds = 0L;
	public static final short[] bonusTable = {
		0, 100, 150, 200, 250
		};
	public static int lives = 0;
	public static int baskets = 0;
	public static int attempts = 0;
	public static int roundsPlayed = 0;
	public static int score = -1;
	public static int streak = 0;
	public static int totalBaskets = 0;
	public static int round = -1;
	public static int timeRecord = 0;
	public static boolean newRecord = false;
	public int shooterX;
	public int shooterY;
	public int basketScreenX;
	public int basketScreenY;
	public int peopleX0;
	public int peopleY0;
	public int peopleX1;
	public int peopleY1;
	public int playerX;
	public int playerY;
	public static boolean firePressed = false;
	public static int courtCount = 12;
	public int[][] courtPositions = {
		{-61440, 27648, 87040}, 
		{-46080, 86016, 87040}, 
		{33792, 157696, 87040}, 
		{132096, 86016, 87040}, 
		{144384, 41984, 87040}, 
		{33792, 107520, 87040}, 
		{-14336, 53248, 87040}, 
		{89088, 53248, 87040}, 
		{-11264, 98304, 87040}, 
		{110592, 125952, 87040}, 
		{87040, 98304, 87040}, 
		{134144, 145408, 87040}
		};
	public static int courtIndex = 0;
	public int wallWorldX;
	public int wallWorldY;
	public static int wallWidth = 40960;
	public static int wallHeight = 102400;
	public static int wallThickness = 10240;
	public int wallX;
	public int wallY;
	public int wallFrame = 0;
	public boolean hasWall = false;
	public boolean splashLoaded = false;
	public boolean menuLoaded = false;
	public boolean gameLoaded = false;
	public boolean victoryLoaded = false;
	public boolean introReady = false;
	private int pad = 8;
	private int arrowGap = 2;
	private int arrowSize = pad - (arrowGap << 1);
	private int markerSize = 12;
	private int style;
	private int panelX;
	private int panelY;
	private int panelWidth;
	private int panelHeight;
	private int contentHeight;
	private int lineGap;
	private int mode;
	private short[] markerLabels;
	private int pendingAction = -1;
	private long lastActionTime;
	private int[] lineHeights;
	private boolean highlight;
	private int selected;
	private int firstVisible;
	private int lastVisible;
	private int listScroll = -1;
	public static long ticks = 0L;
	public static long playTicks = 0L;
	public static long splashTicks = 0L;
	public Random random = new Random(System.currentTimeMillis());
	private boolean ballFree = true;
	private boolean bounced = false;
	public int shotKind = 0;
	public int cheatIndex = 0;
	public boolean cheatOn = false;
	public char[] cheatCode = {
		'1', '1', '8', '1', '0', '7'
		};
	public static boolean running = false;
	public static boolean frameDirty = false;
	public static long totalTime = 0L;
	public static long gameTime;
	public static int tickCarry;
	public static int projXa = 21;
	public static int projYa = 10;
	public static int projXb = -25;
	public static int projYb = 13;
	public static final long[] sinTable = {
		0L, 17L, 35L, 53L, 71L, 89L, 107L, 124L, 142L, 160L, 
		177L, 195L, 212L, 230L, 247L, 265L, 282L, 299L, 316L, 333L, 
		350L, 366L, 383L, 400L, 416L, 432L, 448L, 464L, 480L, 496L, 
		511L, 527L, 542L, 557L, 572L, 587L, 601L, 616L, 630L, 644L, 
		658L, 671L, 685L, 698L, 711L, 724L, 736L, 748L, 760L, 772L, 
		784L, 795L, 806L, 817L, 828L, 838L, 848L, 858L, 868L, 877L, 
		886L, 895L, 904L, 912L, 920L, 928L, 935L, 942L, 949L, 955L, 
		962L, 968L, 973L, 979L, 984L, 989L, 993L, 997L, 1001L, 1005L, 
		1008L, 1011L, 1014L, 1016L, 1018L, 1020L, 1021L, 1022L, 1023L, 1023L, 
		1024L
		};
	public static final long[] cosTable = {
		1024L, 1023L, 1023L, 1022L, 1021L, 1020L, 1018L, 1016L, 1014L, 1011L, 
		1008L, 1005L, 1001L, 997L, 993L, 989L, 984L, 979L, 973L, 968L, 
		962L, 955L, 949L, 942L, 935L, 928L, 920L, 912L, 904L, 895L, 
		886L, 877L, 868L, 858L, 848L, 838L, 828L, 817L, 806L, 795L, 
		784L, 772L, 760L, 748L, 736L, 724L, 711L, 698L, 685L, 671L, 
		658L, 644L, 630L, 616L, 601L, 587L, 572L, 557L, 542L, 527L, 
		512L, 496L, 480L, 464L, 448L, 432L, 416L, 400L, 383L, 366L, 
		350L, 333L, 316L, 299L, 282L, 265L, 247L, 230L, 212L, 195L, 
		177L, 160L, 142L, 124L, 107L, 89L, 71L, 53L, 35L, 17L, 0L
		};
	public static final long[] atanTable = {
		0L, 17L, 35L, 53L, 71L, 89L, 107L, 125L, 143L, 162L, 
		180L, 199L, 217L, 236L, 255L, 274L, 293L, 313L, 332L, 352L, 
		372L, 393L, 413L, 434L, 455L, 477L, 499L, 521L, 544L, 567L, 
		591L, 615L, 639L, 664L, 690L, 717L, 743L, 771L, 800L, 829L, 
		859L, 890L, 922L, 954L, 988L, 1023L, 1060L, 1098L, 1137L, 1177L, 
		1220L, 1264L, 1310L, 1358L, 1409L, 1462L, 1518L, 1576L, 1638L, 1704L, 
		1773L, 1847L, 1925L, 2009L, 2099L, 2195L, 2299L, 2412L, 2534L, 2667L, 
		2813L, 2973L, 3151L, 3349L, 3571L, 3821L, 4107L, 4435L, 4817L, 5268L, 
		5807L, 6465L, 7286L, 8339L, 9742L, 11704L, 14643L, 19539L, 29323L, 58664L
		};
	public static String[] rankingStrings;
	public static PagedView.Entry[] records;
	public static int currentRank;

	static {
		int[] table = {0, 16690644, 32880479, 48153384, 62229728, 74973930, 86369256, 96479729, 105414357, 113300430,
				120266517, 126433105, 131908340, 136786835, 141150102, 145067754, 148598985, 151794041, 154695594,
				157339936, 159758012, 161976285, 164017462, 165901096, 167644085, 169261088, 170764865, 172166566,
				173475966, 174701664, 175851253, 176931453, 177948234, 178906916, 179812249, 180668491, 181479465,
				182248612, 182979042, 183673564, 184334730, 184964856, 185566051, 186140241, 186689186, 187214497,
				187717654, 188200015, 188662833, 189107261, 189534365, 189945129, 190340468, 190721226, 191088191,
				191442093, 191783613, 192113386, 192432003, 192740018, 193037948, 193326278, 193605462, 193875925,
				194138069, 194392269, 194638879, 194878233, 195110644, 195336410, 195555809, 195769107, 195976553,
				196178384, 196374824, 196566085, 196752369, 196933867, 197110760, 197283221, 197451414, 197615494,
				197775610, 197931905, 198084511, 198233559, 198379171, 198521464, 198660550, 198796535, 198929523,
				199059610, 199186891, 199311455, 199433388, 199552772, 199669686, 199784207, 199896405, 200006352,
				200114114, 200219756, 200323339, 200424923, 200524565, 200622320, 200718241, 200812379, 200904784,
				200995502, 201084580, 201172061, 201257988, 201342401, 201425341, 201506846, 201586952, 201665695,
				201743110, 201819229, 201894086, 201967711, 202040133, 202111384, 202181490, 202250478, 202318377,
				202385210, 202451003, 202515780, 202579564, 202642378, 202704243, 202765182, 202825215, 202884361,
				202942641, 203000072, 203056674, 203112465, 203167461, 203221679, 203275136, 203327848, 203379830,
				203431098, 203481665, 203531546, 203580755, 203629305, 203677210, 203724483, 203771135, 203817178,
				203862626, 203907488, 203951777, 203995504, 204038678, 204081310, 204123411, 204164990, 204206058,
				204246622, 204286693, 204326280, 204365390, 204404033, 204442218, 204479951, 204517241, 204554097,
				204590524, 204626532, 204662126, 204697315, 204732104, 204766501, 204800513, 204834145, 204867404,
				204900297, 204932829, 204965005, 204996833, 205028318, 205059464, 205090278, 205120765, 205150929,
				205180777, 205210313, 205239541, 205268468, 205297096, 205325431, 205353478, 205381241, 205408723,
				205435930, 205462865, 205489533, 205515937, 205542081, 205567969, 205593605, 205618993, 205644135,
				205669037, 205693700, 205718129, 205742326, 205766296, 205790041, 205813564, 205836869, 205859958,
				205882835, 205905502, 205927962, 205950219, 205972274, 205994131, 206015792, 206037260, 206058537,
				206079627, 206100530, 206121251, 206141791, 206162152, 206182338, 206202349, 206222189, 206241860,
				206261363, 206280702, 206299877, 206318891, 206337747, 206356445, 206374989, 206393379, 206411618,
				206429708, 206447651, 206465447, 206483100, 206500610, 206517980, 206535211, 206552305, 206569264,
				206586088, 206602781, 206619342, 206635774, 206652079, 206668257, 206684310, 206700240, 206716048,
				206731735, 206747304, 206762754, 206778088, 206793307, 206808411, 206823404, 206838285, 206853055,
				206867717, 206882271, 206896719, 206911061, 206925299, 206939434, 206953467, 206967399, 206981231,
				206994964, 207008600, 207022139, 207035583, 207048932, 207062188, 207075350, 207088421, 207101402,
				207114293, 207127094, 207139808, 207152435, 207164976, 207177432, 207189803, 207202090, 207214295,
				207226418, 207238460, 207250422, 207262305, 207274108, 207285834, 207297483, 207309056, 207320553,
				207331975, 207343323, 207354597, 207365799, 207376929, 207387987, 207398975, 207409893, 207420742,
				207431522, 207442234, 207452879, 207463457, 207473969, 207484416, 207494798, 207505115, 207515369,
				207525560, 207535688, 207545754, 207555759, 207565704, 207575588, 207585412, 207595177, 207604884,
				207614532, 207624123, 207633657, 207643134, 207652556, 207661921, 207671232, 207680488, 207689690,
				207698838, 207707934, 207716976, 207725966, 207734905, 207743792, 207752628, 207761414, 207770150,
				207778836, 207787473, 207796061, 207804601, 207813092, 207821537, 207829934, 207838284, 207846588,
				207854846, 207863059, 207871226, 207879348, 207887426, 207895460, 207903450, 207911396, 207919300,
				207927161, 207934979, 207942756, 207950491, 207958184, 207965836, 207973448, 207981019, 207988551,
				207996042, 208003495, 208010908, 208018282, 208025618, 208032915, 208040175, 208047397, 208054582,
				208061730, 208068841, 208075916, 208082954, 208089957, 208096923, 208103855, 208110751, 208117613,
				208124440, 208131233, 208137992, 208144717, 208151408, 208158067, 208164692, 208171284, 208177844,
				208184372, 208190867, 208197331, 208203763, 208210163, 208216533, 208222872, 208229180, 208235457,
				208241704, 208247922, 208254109, 208260267, 208266395, 208272495, 208278565, 208284606, 208290619,
				208296604, 208302561, 208308489, 208314390, 208320263, 208326109, 208331928, 208337719, 208343484,
				208349222, 208354934, 208360620, 208366279, 208371913, 208377521, 208383103, 208388660, 208394192,
				208399699, 208405181, 208410638, 208416071, 208421479, 208426863, 208432223, 208437559, 208442872,
				208448161, 208453427, 208458669, 208463888, 208469085, 208474258, 208479409, 208484538, 208489644,
				208494728, 208499789, 208504829, 208509848, 208514844, 208519819, 208524773, 208529705, 208534617,
				208539507, 208544377, 208549226, 208554055, 208558863, 208563651, 208568418, 208573166, 208577894,
				208582602, 208587290, 208591959, 208596608, 208601238, 208605849, 208610441, 208615014, 208619568,
				208624103, 208628620, 208633118, 208637598, 208642060, 208646504, 208650929, 208655337, 208659727,
				208664099, 208668454, 208672791, 208677111, 208681413, 208685699, 208689967, 208694218, 208698452,
				208702670, 208706871, 208711055, 208715223, 208719375, 208723510, 208727629, 208731732, 208735819,
				208739890, 208743946, 208747985, 208752009, 208756018, 208760011, 208763988, 208767951, 208771898,
				208775830, 208779747, 208783649, 208787537, 208791409, 208795267, 208799111, 208802940, 208806754,
				208810554, 208814340, 208818112, 208821869, 208825613, 208829342, 208833058, 208836760, 208840448,
				208844123, 208847784, 208851432, 208855066, 208858687, 208862294, 208865889, 208869470, 208873038,
				208876593, 208880136, 208883665, 208887182, 208890686, 208894178, 208897657, 208901123, 208904577,
				208908019, 208911448, 208914865, 208918270, 208921663, 208925044, 208928413, 208931770, 208935115,
				208938448, 208941770, 208945080, 208948378, 208951665, 208954940, 208958204, 208961457, 208964698,
				208967928, 208971147, 208974355, 208977552, 208980738, 208983913, 208987077, 208990230, 208993372,
				208996504, 208999624, 209002735, 209005835, 209008924, 209012003, 209015071, 209018129, 209021177,
				209024214, 209027242, 209030259, 209033266, 209036263, 209039250, 209042227, 209045194, 209048152,
				209051099, 209054037, 209056965, 209059884, 209062793, 209065692, 209068582, 209071462, 209074333,
				209077195, 209080047, 209082890, 209085724, 209088549, 209091364, 209094171, 209096968, 209099756,
				209102536, 209105306, 209108068, 209110821, 209113564, 209116300, 209119026, 209121744, 209124453,
				209127154, 209129846, 209132529, 209135204, 209137871, 209140529, 209143179, 209145821, 209148454,
				209151079, 209153696, 209156305, 209158906, 209161498, 209164083, 209166660, 209169228, 209171789,
				209174342, 209176887, 209179424, 209181953, 209184475, 209186988, 209189495, 209191993, 209194484,
				209196968, 209199443, 209201912, 209204373, 209206826, 209209272, 209211711, 209214142, 209216566,
				209218983, 209221393, 209223795, 209226190, 209228578, 209230959, 209233333, 209235700, 209238059,
				209240412, 209242758, 209245097, 209247429, 209249754, 209252073, 209254384, 209256689, 209258987,
				209261279, 209263563, 209265841, 209268113, 209270378, 209272636, 209274888, 209277133, 209279371,
				209281604, 209283830, 209286049, 209288262, 209290469, 209292669, 209294864, 209297051, 209299233,
				209301409, 209303578, 209305741, 209307898, 209310049, 209312194, 209314332, 209316465, 209318592,
				209320713, 209322828, 209324936, 209327039, 209329137, 209331228, 209333313, 209335393, 209337467,
				209339535, 209341597, 209343654, 209345705, 209347751, 209349790, 209351824, 209353853, 209355876,
				209357893, 209359905, 209361912, 209363913, 209365908, 209367898, 209369883, 209371862, 209373836,
				209375804, 209377768, 209379726, 209381678, 209383626, 209385568, 209387505, 209389437, 209391363,
				209393285, 209395201, 209397112, 209399018, 209400919, 209402815, 209404706, 209406592, 209408473,
				209410349, 209412220, 209414086, 209415948, 209417804, 209419655, 209421502, 209423344, 209425181,
				209427013, 209428840, 209430663, 209432481, 209434294, 209436102, 209437906, 209439705, 209441500,
				209443290, 209445075, 209446855, 209448631, 209450403, 209452170, 209453932, 209455690, 209457444,
				209459193, 209460937, 209462677, 209464413, 209466144, 209467871, 209469593, 209471311, 209473025,
				209474735, 209476440, 209478141, 209479837, 209481529, 209483218, 209484901, 209486581, 209488257,
				209489928, 209491595, 209493258, 209494917, 209496571, 209498222, 209499869, 209501511, 209503150,
				209504784, 209506414, 209508041, 209509663, 209511281, 209512896, 209514506, 209516113, 209517715,
				209519314, 209520909, 209522500, 209524087, 209525670, 209527249, 209528825, 209530396, 209531964,
				209533528, 209535089, 209536645, 209538198, 209539747, 209541293, 209542835, 209544373, 209545907,
				209547438, 209548965, 209550488, 209552008, 209553524, 209555037, 209556546, 209558051, 209559553,
				209561051, 209562546, 209564037, 209565525, 209567010, 209568490, 209569968, 209571441, 209572912,
				209574379, 209575842, 209577303, 209578759, 209580213, 209581663, 209583109, 209584552, 209585992,
				209587429, 209588862, 209590292, 209591719, 209593142, 209594562, 209595979, 209597393, 209598803,
				209600210, 209601614, 209603015, 209604413, 209605807, 209607198, 209608586, 209609971, 209611353,
				209612731, 209614107, 209615479, 209616848, 209618215, 209619578, 209620938, 209622295, 209623649,
				209624999, 209626347, 209627692, 209629034, 209630373, 209631709, 209633042, 209634372, 209635699,
				209637023, 209638344, 209639662, 209640977, 209642289, 209643599, 209644905, 209646209, 209647510,
				209648808, 209650103, 209651395, 209652685, 209653971, 209655255, 209656536, 209657814, 209659090,
				209660362, 209661632, 209662899, 209664164, 209665426, 209666684, 209667941, 209669194, 209670445,
				209671693, 209672938, 209674181, 209675421, 209676658, 209677893, 209679125, 209680355, 209681581,
				209682806, 209684027, 209685246, 209686463, 209687676, 209688888, 209690096, 209691302, 209692506,
				209693707, 209694906, 209696101, 209697295, 209698486, 209699674, 209700860, 209702044, 209703224,
				209704403, 209705579, 209706752, 209707924, 209709092, 209710258, 209711422, 209712584, 209713743,
				209714899, 209716053, 209717205, 209718354, 209719501, 209720646, 209721788, 209722928, 209724066,
				209725201, 209726334, 209727465, 209728593, 209729719, 209730843, 209731964, 209733083, 209734200,
				209735314, 209736427, 209737537, 209738644, 209739750, 209740853, 209741954, 209743053, 209744150,
				209745244, 209746336, 209747426, 209748514, 209749599, 209750683, 209751764, 209752843, 209753920};
	}

	public BasketGame() {
		this.setFullscreen(true);
		loadStep = 0;
		subState = 0;
		state = 0;
		menuState = 0;
		round = -1;
		score = -1;
		init();
	}

	private void init() {
		basketScreenX = projectX(38912, -10240);
		basketScreenY = projectY(38912, -10240, 0);
	}

	private void setFullscreen(boolean fullscreen) {
		super.setFullScreenMode(fullscreen);
	}

	private void refresh() {
		if (loading) {
			this.repaint();
			this.serviceRepaints();
			progress++;
		}
	}

	private void loadLogo() {
		loading = true;
		progressMax = 3;
		progress = 0;
		logoImage = ResourceLoader.getInstance().loadImage("zed.png");
		refresh();
		logoHeight = logoImage.getHeight();
		logoX = 88 - (logoWidth >> 1);
		logoY = 102 - (logoHeight >> 1);
		refresh();
		loading = false;
	}

	private static void releaseLogo() {
		logoImage = null;
		System.gc();
	}

	private void loadFonts() {
		loading = true;
		progressMax = 3;
		progress = 0;
		refresh();
		String[] files = {
			"f1.pifont", "f2.pifont"
			};
		ResourceLoader.getInstance().preload(files);
		refresh();
		font = TextRenderer.load(ResourceLoader.getInstance().loadBytes("f1.pifont"));
		ResourceLoader.getInstance().release("f1.pifont");
		refresh();
		smallFont = TextRenderer.load(ResourceLoader.getInstance().loadBytes("f2.pifont"));
		ResourceLoader.getInstance().release("f2.pifont");
		refresh();
		font.spacing = -1;
		smallFont.spacing = 1;
		loadTimeRecord();
		progress = progressMax;
		refresh();
		loading = false;
	}

	public static void releaseFont() {
		font = null;
		System.gc();
	}

	private void loadSplash() {
		if (splashLoaded) {
			return;
		} else {
			String[] files = {
				"splash.png"
				};
			ResourceLoader.getInstance().preload(files);
			splashImage = ResourceLoader.getInstance().loadImage("splash.png");
			ResourceLoader.getInstance().release("splash.png");
			splashLoaded = true;
			return;
		}
	}

	private void releaseSplash() {
		splashImage = null;
		System.gc();
		splashLoaded = false;
	}

	private void loadMenu() {
		if (menuLoaded) {
			return;
		} else {
			loading = true;
			progressMax = 5;
			progress = 0;
			refresh();
			String[] files = {
				"m_bg.png", "selector.aej"
				};
			ResourceLoader.getInstance().preload(files);
			refresh();
			menuBackground = ResourceLoader.getInstance().loadImage("m_bg.png");
			ResourceLoader.getInstance().release("m_bg.png");
			refresh();
			selectorSprite = new Sprite(ResourceLoader.getInstance().loadBytes("selector.aej"), -1, false);
			ResourceLoader.getInstance().release("selector.aej");
			refresh();
			progress = progressMax;
			refresh();
			menuLoaded = true;
			loading = false;
			return;
		}
	}

	public final void releaseMenu() {
		menuBackground = null;
		System.gc();
		menuLoaded = false;
	}

	private void loadGameImages() {
		if (gameLoaded) {
			return;
		} else {
			loading = true;
			progressMax = 16;
			progress = 0;
			refresh();
			String[] files = {
				"field.png", "ball.png", "life.png", "score.png", "marco.png", "interface_graffiti.png", "player.aej", "basket.aej", "net.png", "pause_up.png", "pause_down.png", "badboybig.png", "people.ajo", "wall.aej", "triangle.png"
				};
			ResourceLoader.getInstance().preload(files);
			refresh();
			fieldImage = ResourceLoader.getInstance().loadImage("field.png");
			ResourceLoader.getInstance().release("field.png");
			refresh();
			ballImage = ResourceLoader.getInstance().loadImage("ball.png");
			ResourceLoader.getInstance().release("ball.png");
			refresh();
			lifeImage = ResourceLoader.getInstance().loadImage("life.png");
			ResourceLoader.getInstance().release("life.png");
			refresh();
			scoreImage = ResourceLoader.getInstance().loadImage("score.png");
			ResourceLoader.getInstance().release("score.png");
			refresh();
			marcoImage = ResourceLoader.getInstance().loadImage("marco.png");
			ResourceLoader.getInstance().release("marco.png");
			refresh();
			interfaceImage = ResourceLoader.getInstance().loadImage("interface_graffiti.png");
			ResourceLoader.getInstance().release("interface_graffiti.png");
			refresh();
			playerSprite = new Sprite(ResourceLoader.getInstance().loadBytes("player.aej"), -1, false);
			ResourceLoader.getInstance().release("player.aej");
			refresh();
			basketSprite = new Sprite(ResourceLoader.getInstance().loadBytes("basket.aej"), -1, false);
			ResourceLoader.getInstance().release("basket.aej");
			refresh();
			netImage = ResourceLoader.getInstance().loadImage("net.png");
			ResourceLoader.getInstance().release("net.png");
			refresh();
			pauseUpImage = ResourceLoader.getInstance().loadImage("pause_up.png");
			ResourceLoader.getInstance().release("pause_up.png");
			refresh();
			pauseDownImage = ResourceLoader.getInstance().loadImage("pause_down.png");
			ResourceLoader.getInstance().release("pause_down.png");
			refresh();
			panelImage = ResourceLoader.getInstance().loadImage("badboybig.png");
			ResourceLoader.getInstance().release("badboybig.png");
			refresh();
			peopleSprite = new Sprite(ResourceLoader.getInstance().loadBytes("people.ajo"), 0);
			ResourceLoader.getInstance().release("people.ajo");
			refresh();
			wallSprite = new Sprite(ResourceLoader.getInstance().loadBytes("wall.aej"), -1, false);
			ResourceLoader.getInstance().release("wall.aej");
			refresh();
			triangleImage = ResourceLoader.getInstance().loadImage("triangle.png");
			ResourceLoader.getInstance().release("triangle.png");
			refresh();
			progress = progressMax;
			refresh();
			gameLoaded = true;
			loading = false;
			return;
		}
	}

	public final void deleteGameImages() {
		System.gc();
		gameLoaded = false;
	}

	private void loadVictory() {
		if (victoryLoaded) {
			return;
		} else {
			loading = true;
			progressMax = 2;
			progress = 0;
			refresh();
			String[] files = {
				"victory.png"
				};
			ResourceLoader.getInstance().preload(files);
			refresh();
			victoryImage = ResourceLoader.getInstance().loadImage("victory.png");
			ResourceLoader.getInstance().release("victory.png");
			refresh();
			progress = progressMax;
			refresh();
			victoryLoaded = true;
			loading = false;
			return;
		}
	}

	private void releaseVictory() {
		System.gc();
		victoryLoaded = false;
	}

	private static void loadStrings() {
		strings = readStrings("lang.dat");
		rankingStrings = readStrings("highscores.dat");
	}

	private static String[] readStrings(String file) {
		ByteArrayInputStream stream = null;
		try {
			byte[] data = ResourceLoader.getInstance().loadBytes(file);
			Vector lines = new Vector();
			stream = new ByteArrayInputStream(data);
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int ch;
			while ((ch = stream.read()) != -1) {
				if (ch != 10) {
					line.write(ch);
				}
				if (ch == 10) {
					lines.addElement(new String(line.toByteArray(), "UTF-8"));
					line.reset();
				}
			}
			String[] result = new String[lines.size()];
			for (int i = 0; i < lines.size(); ++i) {
				result[i] = (String)lines.elementAt(i);
				result[i] = replaceAll(result[i], "^", "\n");
				if (result[i].endsWith("\r")) {
					result[i] = result[i].substring(0, result[i].length() - 1);
				}
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	private void loadSavedGame() {
		DataInputStream data = Mid.openData("sg_bc");
		try {
			round = data.readInt();
			roundsPlayed = data.readInt();
			lives = data.readInt();
			baskets = data.readInt();
			score = data.readInt();
			streak = data.readInt();
			courtIndex = data.readInt();
			totalBaskets = data.readInt();
		} catch (Exception e) {
			round = -1;
			score = -1;
			saveGame();
		}
	}

	private static void saveGame() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bos);
			data.writeInt(round);
			data.writeInt(roundsPlayed);
			data.writeInt(lives);
			data.writeInt(baskets);
			data.writeInt(score);
			data.writeInt(streak);
			data.writeInt(courtIndex);
			data.writeInt(totalBaskets);
			Mid.saveData("sg_bc", bos);
			data.close();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void clearSavedGame() {
		try {
			RecordStore rs = RecordStore.openRecordStore("sg_bc", true);
			RecordEnumeration en = rs.enumerateRecords(null, null, false);
			while (en.hasNextElement()) {
				rs.deleteRecord(en.nextRecordId());
			}
			rs.closeRecordStore();
			System.out.println("borrado rs");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadTimeRecord() {
		DataInputStream data = Mid.openData("lh_bc");
		try {
			timeRecord = data.readInt();
		} catch (Exception e) {
			timeRecord = 0;
			saveTimeRecord();
		}
	}

	private static void saveTimeRecord() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bos);
			data.writeInt(timeRecord);
			Mid.saveData("lh_bc", bos);
			data.close();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void showNotify() {
		
	}

	@Override
	public final void hideNotify() {
		input.clear();
		if ((state == 3) && ((subState == 1) || (subState == 0) || (subState == 2) || (subState == 3))) {
			pendingState = subState;
			subState = 6;
			if (timedMode) {
				pauseTime = gameTime;
			}
			setMenu((byte)7, (byte)1);
		}
	}

	@Override
	public final void paint(Graphics graphics) {
		String text;
		if (!running) {
			graphics.setColor(0xff000000);
			graphics.fillRect(0, 0, 176, 205);
			return;
		} else if (loading) {
			drawProgress(graphics);
			return;
		} else if (screen != null) {
			screen.paint(graphics);
			return;
		} else {
			switch (state) {
				case 0:
					drawIntro(graphics);
					break;
				case 1:
					if (splashLoaded) {
						graphics.setColor(0x00000000);
						graphics.fillRect(0, 0, 176, 205);
						graphics.drawImage(splashImage, 0, 0, 20);
						if (strings != null) {
							drawCentered(graphics, strings[48], 88, 153, true);
						} else {
							drawCentered(graphics, "PRESS 5", 88, 153, true);
						}
					}
					break;
				case 2:
					this.drawMenu(graphics);
					break;
				case 3:
					switch (subState) {
						case 0:
							drawPlay(graphics);
							if (!timedMode && (roundsPlayed == 0)) {
								text = "ROUND " + round;
								drawCentered(graphics, text, 88, 102, false);
							}
							graphics.drawImage(triangleImage, 174, 203, 40);
							break;
						case 1:
							drawAim(graphics);
							graphics.drawImage(triangleImage, 174, 203, 40);
							break;
						case 2:
							drawAim(graphics);
							break;
						case 3:
							drawPlay(graphics);
							if (!scored && ballFree && !isOffScreen() && (ballY >= 0) && !bounced)  {
								if (scored) {
									font.drawText(graphics, "BASKET!!!", 88, 102, Graphics.TOP | Graphics.LEFT);
								} else if ((shotKind == 1) && (!hasWall)) {
									font.drawText(graphics, "BOARD!!!", 88, 102, Graphics.TOP | Graphics.LEFT);
								} else if (shotKind == 2) {
									font.drawText(graphics, "RING!", 88, 102, Graphics.TOP | Graphics.LEFT);
								}
							} else {
								drawCentered(graphics, strings[48], 88, 104 + font.lineHeight + font.lineHeight, false);
								if (scored && ((hitAnim == 9) || (hitAnim == 13))) {
									font.drawText(graphics, "BASKET!!!", 88, 51, Graphics.TOP);
									if (streak > 1) {
										drawCentered(graphics, new StringBuffer().append(strings[42]).append(streak).toString(), 88, 102 - font.lineHeight, false);
										if (streak < 5) {
											drawCentered(graphics, strings[42 + streak], 88, 104, false);
										} else {
											drawCentered(graphics, strings[47], 88, 104, false);
										}
									}
								}
							}
							break;
						case 4:
							drawResults(graphics);
							break;
						case 5:
							drawGameOver(graphics);
							break;
						case 6:
							drawField(graphics);
							for (int i = 0; i <= 4; ++i) {
								for (int j = 0; j <= 12; ++j) {
									graphics.drawImage(netImage, netImage.getWidth() * i, netImage.getHeight() * j, Graphics.TOP | Graphics.LEFT);
								}
							}
							graphics.setColor(0xFF001111);
							graphics.fillRect(0, 68, 176, 80);
							for (int i = 0; i <= 4; ++i) {
								graphics.drawImage(pauseUpImage, 0 + (i * pauseUpImage.getWidth()), 68, Graphics.BOTTOM | Graphics.LEFT);
								graphics.drawImage(pauseDownImage, 0 + (i * pauseDownImage.getWidth()), 148, Graphics.TOP | Graphics.LEFT);
							}
							drawMenu(graphics);
							break;
						case 7:
							drawHighScores(graphics);
							break;
						case 8:
							drawField(graphics);
							needRedraw = true;
							break;
						case 10:
							drawPlay(graphics);
							needRedraw = true;
							break;
					}
					break;
			}
		}
		if (cheatOn) {
			drawCentered(graphics, "CHEAT", 88, 1, false);
		}
	}

	private void drawPlay(Graphics graphics) {
		drawField(graphics);
		drawScene(graphics, true);
		if (hasWall && (wallWorldX >= shooterX)) {
			drawWall(graphics);
		}
		drawShooter(graphics);
		if (hasWall && (wallWorldX < shooterX)) {
			drawWall(graphics);
		}
		drawAim(graphics);
		drawHud(graphics);
		drawFooter(graphics);
		needRedraw = true;
	}

	private void drawIntro(Graphics graphics) {
		introReady = false;
		switch (loadStep) {
			case 1:
				if (Mid.hasLogo) {
					graphics.setColor(0xFF9ECE0E);
					graphics.fillRect(0, 0, 176, 205);
					graphics.drawImage(logoImage, logoX, logoY, 20);
				} else {
					graphics.setColor(0xFFff9900);
					graphics.fillRect(0, 0, 176, 205);
				}
				break;
			case 2:
				graphics.setColor(0xff000000);
				if (Mid.hasLogo) {
					drawBar(graphics, logoX + logoWidth - 14, logoY + logoHeight, 14);
				}
				graphics.drawLine(logoX - (wipe >> 10), logoY, (logoX + logoWidth) + (wipe >> 10), logoY);
				graphics.drawLine(logoX - (wipe >> 10), (logoY + logoHeight), (logoX + logoWidth) + (wipe >> 10), (logoY + logoHeight));
				graphics.drawLine(logoX, (logoY - (wipe >> 10)), logoX, (logoY + logoHeight) + (wipe >> 10));
				graphics.drawLine((logoX + logoWidth), (logoY - (wipe >> 10)), (logoX + logoWidth), (logoY + logoHeight) + (wipe >> 10));
				break;
			case 3:
				graphics.setClip(0, 0, 176, 205);
				int rulerX = 0;
				int rulerY = 0;
				int rulerW = 0;
				int rulerH = 0;
				graphics.setColor(0xff000000);
				switch (wipe) {
					case 0:
						rulerX = 0;
						rulerY = logoY + logoHeight;
						rulerW = logoX;
						rulerH = 205 - rulerY;
						break;
					case 1:
						rulerX = logoX;
						rulerY = 0;
						rulerW = logoWidth;
						rulerH = logoY;
						break;
					case 2:
						rulerX = logoX + logoWidth;
						rulerY = logoY + logoHeight;
						rulerW = 176 - rulerX;
						rulerH = 205 - rulerY;
						break;
					case 3:
						rulerX = logoX + logoWidth;
						rulerY = 0;
						rulerW = 176 - rulerX;
						rulerH = logoY;
						break;
					case 4:
						rulerX = 0;
						rulerY = logoY;
						rulerW = logoX;
						rulerH = logoHeight;
						break;
					case 5:
						rulerX = logoX;
						rulerY = logoY + logoHeight;
						rulerW = logoWidth;
						rulerH = 205 - rulerY;
						break;
					case 6:
						rulerX = 0;
						rulerY = 0;
						rulerW = logoX;
						rulerH = logoY;
						break;
					case 7:
						rulerX = logoX + logoWidth;
						rulerY = logoY;
						rulerW = 176 - rulerX;
						rulerH = logoHeight;
						break;
					default:
						introReady = true;
						return;
				}
				graphics.fillRect(rulerX, rulerY, rulerW, rulerH);
				break;
			case 4:
				graphics.setColor(0x000000);
				drawGrid(graphics, logoX, logoY, logoImage.getWidth(), logoHeight);
				break;
			default:
				break;
		}
		introReady = true;
	}

	private static void drawBar(Graphics graphics, int startX, int startY, int width) {
		for (int i = 0; i < width; ++i) {
			graphics.drawLine(startX + i, startY - i, startX + width, startY - i);
		}
	}

	private static void drawGrid(Graphics graphics, int startX, int startY, int width, int height) {
		int rows = height >> 1;
		int cols = width >> 1;
		for (int i = 0; i < rows; ++i) {
			graphics.drawLine(startX, startY + (i << 1), startX + width, startY + (i << 1));
		}
		for (int i = 0; i < cols; ++i) {
			graphics.drawLine(startX + (i << 1), startY, startX + (i << 1), startY + height);
		}
	}

	private void drawMenu(Graphics graphics) {
		if (state == 2) {
			drawBackground(graphics);
		}
		graphics.setClip(0, 0, 176, 205);
		String title = null;
		if (menuState == 3) {
			title = Mid.titles[Mid.titleIndex];
		} else {
			title = strings[menuState];
		}
		font.drawText(graphics, title, 0, 7, 176, 21, Graphics.HCENTER | Graphics.VCENTER);
		drawList(graphics);
		drawHints(graphics, menuFlags);
	}

	public static void drawBackground(Graphics graphics) {
		graphics.drawImage(menuBackground, 0, 0, 20);
	}

	public static void drawHints(Graphics graphics, int flags) {
		font.setMode(0);
		if ((flags & 1) == 1) {
			font.drawText(graphics, strings[33], 2, 198, Graphics.VCENTER | Graphics.LEFT);
		}
		if ((flags & 2) == 2) {
			font.drawText(graphics, strings[34], 174, 198, Graphics.VCENTER | Graphics.RIGHT);
		} else if ((flags & 4) == 4) {
			font.drawText(graphics, strings[35], 174, 198, Graphics.VCENTER | Graphics.RIGHT);
		} else if ((flags & 8) == 8) {
			font.drawText(graphics, strings[36], 174, 198, Graphics.VCENTER | Graphics.RIGHT);
		}
	}

	private static void drawProgress(Graphics graphics) {
		graphics.setColor(0xffff9900);
		graphics.fillRect(4, 199, 168, 4);
		graphics.setColor(0xff000000);
		graphics.fillRect(5, 200, 166, 2);
		graphics.setColor(0xffff9900);
		graphics.fillRect(5, 200, (progress * 166) / progressMax, 2);
	}

	private void setupList(int listStyle, int[] rect, int count, int lineHeight, int gap, boolean fit, int listMode, short[] markers) {
		this.setupList(listStyle, rect, count, lineHeight, gap, fit, listMode, 0, -1, markers);
	}

	private void setupList(int listStyle, int[] rect, int count, int lineHeight, int gap, boolean fit, int listMode, int initialSelected, int initialScroll, short[] markers) {
		int[] heights = new int[count];
		for (int i = 0; i < heights.length; ++i) {
			heights[i] = lineHeight;
		}
		this.setupList(listStyle, rect, heights, gap, fit, listMode, initialSelected, initialScroll, markers);
	}

	private void setupList(int listStyle, int[] rect, int[] lines, int gap, boolean fit, int listMode, int initialSelected, int initialScroll, short[] markers) {
		this.style = listStyle;
		this.panelX = rect[0];
		this.panelY = rect[1] + this.pad;
		this.panelWidth = rect[2];
		this.panelHeight = rect[3] - (this.pad << 1);
		this.markerLabels = markers;
		if (this.markerLabels != null) {
			this.panelY += this.markerSize;
			this.panelHeight -= this.markerSize << 1;
		}
		this.lineHeights = lines;
		this.lineGap = gap;
		this.mode = listMode;
		this.highlight = true;
		if (this.mode == 1) {
			this.highlight = false;
		}
		this.selected = initialSelected;
		this.firstVisible = 0;
		this.listScroll = initialScroll;
		this.contentHeight = this.sumHeight(this.lineHeights.length - 1, true);
		boolean sameHeight = true;
		int firstHeight = lines[0];
		for (int i = 1; i < lines.length; i++) {
			if ((firstHeight != lines[i])) {
				sameHeight = false;
			}
		}
		if (this.contentHeight <= this.panelHeight) {
			this.listScroll = this.panelY + (this.panelHeight - this.contentHeight >> 1);
		} else {
			if (fit) {
				if ((sameHeight)) {
					int rows = this.panelHeight / (lines[0] + this.lineGap);
					int rowsHeight = rows * (lines[0] + this.lineGap);
					int fitHeight = 0;
					if ((rowsHeight + lines[0] <= this.panelHeight)) {
						fitHeight = rowsHeight + lines[0];
					} else {
						fitHeight = rowsHeight - this.lineGap;
					}
					this.panelY += this.panelHeight - fitHeight >> 1;
					this.panelHeight = fitHeight;
				}
			}
			if (this.listScroll == -1) {
				this.listScroll = this.panelY - this.sumHeight(this.firstVisible - 1, true);
			}
		}
		this.computeVisible();
	}

	private void computeVisible() {
		int i;
		this.firstVisible = -1;
		this.lastVisible = this.lineHeights.length - 1;
		int linePos = this.listScroll;
		for (i = 0; i < this.lineHeights.length; i++) {
			if ((this.firstVisible == -1)) {
				if (((linePos + this.lineHeights[i]) > this.panelY)) {
					this.firstVisible = i;
				}
			}
			if ((linePos >= this.panelY + this.panelHeight)) {
				this.lastVisible = i - 1;
				break;
			} else {
				linePos += (this.lineHeights[i] + this.lineGap);
			}
		}
	}

	private int sumHeight(int lastIndex, boolean trailingGap) {
		int total = 0;
		for (int i = 0; i <= lastIndex && i < this.lineHeights.length; i++) {
			total += this.lineHeights[i];
			if ((i < this.lineHeights.length - 1 && (i < lastIndex || trailingGap))) {
				total += this.lineGap;
			}
		}
		return total;
	}

	private void updateScroll() {
		if (this.pendingAction == -1) {
			return;
		}
		if ((this.mode == 0 && ticks - lastActionTime > 400L) || (this.mode == 1)) {
			moveSelection(this.pendingAction);
		}
	}

	private void moveSelection(int action) {
		this.lastActionTime = ticks;
		this.pendingAction = action;
		if (this.mode == 0) {
			if (this.pendingAction == 0) {
				if (this.selected < this.lineHeights.length - 1) {
					this.selected++;
				}
				if (this.contentHeight <= this.panelHeight || this.selected < this.lastVisible) {
					if ((this.selected < this.lastVisible - 1 || this.listScroll + sumHeight(this.lastVisible, false) <= this.panelY + this.panelHeight)) {
						return;
					} else {
						this.listScroll = this.panelY + this.panelHeight - sumHeight(this.lastVisible, false);
						int offset = this.sumHeight(this.selected - 1, true);
						if ((this.listScroll + offset < this.panelY)) {
							this.listScroll = this.panelY - offset;
						}
						if ((this.listScroll > this.panelY)) {
							this.listScroll = this.panelY;
						}
					}
				} else {
					this.lastVisible = this.selected + 1;
					if (this.lastVisible > this.lineHeights.length - 1) {
						this.lastVisible = this.lineHeights.length - 1;
					}
					this.listScroll = this.panelY + this.panelHeight - this.sumHeight(this.lastVisible, false);
					int offset = this.sumHeight(this.selected - 1, true);
					if ((this.listScroll + offset < this.panelY)) {
						this.listScroll = this.panelY - offset;
					}
					if ((this.listScroll > this.panelY)) {
						this.listScroll = this.panelY;
					}
				}
			} else {
				if (this.pendingAction == 1) {
					if (this.selected > 0) {
						this.selected--;
					}
					if (this.contentHeight <= this.panelHeight || this.selected > this.firstVisible) {
						if ((this.selected != this.firstVisible + 1 || this.listScroll + sumHeight(this.firstVisible - 1, false) >= this.panelY)) {
							return;
						} else {
							this.listScroll = this.panelY - sumHeight(this.firstVisible - 1, true);
							int offset = sumHeight(this.selected, false);
							if ((this.listScroll + offset > this.panelY + this.panelHeight)) {
								this.listScroll = this.panelY + this.panelHeight - offset;
							}
							if ((this.listScroll + this.contentHeight < this.panelY + this.panelHeight)) {
								this.listScroll = this.panelY;
							}
						}
					} else {
						this.firstVisible = this.selected - 1;
						if ((this.firstVisible < 0)) {
							this.firstVisible = 0;
						}
						this.listScroll = this.panelY - sumHeight(this.firstVisible - 1, true);
						int offset = sumHeight(this.selected, false);
						if ((this.listScroll + offset > this.panelY + this.panelHeight)) {
							this.listScroll = this.panelY + this.panelHeight - offset;
						}
						if ((this.listScroll + this.contentHeight < this.panelY + this.panelHeight)) {
							this.listScroll = this.panelY;
						}
					}
				}
			}
		} else {
			if (this.mode == 1) {
				if (this.pendingAction == 0) {
					this.listScroll -= 2;
					if ((this.listScroll + this.contentHeight < this.panelY + this.panelHeight)) {
						this.listScroll = this.panelY + this.panelHeight - this.contentHeight;
					}
				} else {
					if (this.pendingAction == 1) {
						this.listScroll += 2;
						if ((this.listScroll > this.panelY)) {
							this.listScroll = this.panelY;
						}
					}
				}
			}
		}
		computeVisible();
	}

	private void drawList(Graphics graphics) {
		int i;
		int linePos = this.listScroll;
		for (i = 0; i < this.firstVisible; i++) {
			linePos += (this.lineHeights[i] + this.lineGap);
		}
		for (i = this.firstVisible; i <= this.lastVisible; i++) {
			graphics.setClip(this.panelX, this.panelY - this.pad, this.panelWidth, this.panelHeight + this.pad);
			boolean isSelected = false;
			if ((this.highlight)) {
				if (i == this.selected) {
					isSelected = true;
				}
			}
			drawItem(graphics, i, linePos, isSelected);
			linePos += (this.lineHeights[i] + this.lineGap);
		}
		graphics.setClip(0, 0, 176, 205);
		if ((this.firstVisible > 0)) {
			drawArrow(graphics, this.panelX + (this.panelWidth >> 1), this.panelY - this.pad - this.arrowGap, this.arrowSize, true, 0xff000000);
			if (this.markerLabels != null) {
				if (this.firstVisible > 0) {
					font.drawText(graphics, strings[this.markerLabels[this.firstVisible - 1]], this.panelX + (this.panelWidth >> 1), this.panelY - this.pad - (this.markerSize >> 1), Graphics.VCENTER | Graphics.HCENTER);
				}
			}
		}
		if ((this.lastVisible < this.lineHeights.length - 1)) {
			drawArrow(graphics, this.panelX + (this.panelWidth >> 1), this.panelY + this.panelHeight + this.arrowGap, this.arrowSize, false, 0xff000000);
			if (this.markerLabels != null) {
				if (this.lastVisible < this.markerLabels.length - 1) {
					font.drawText(graphics, strings[this.markerLabels[this.lastVisible + 1]], this.panelX + (this.panelWidth >> 1), this.panelY + this.panelHeight + this.pad + (this.markerSize >> 1), Graphics.VCENTER | Graphics.HCENTER);
				}
			}
		}
		graphics.setColor(0xff000000);
	}

	private void drawItem(Graphics graphics, int index, int y, boolean highlighted) {
		switch (this.style) {
			case 0:
				this.drawItemText(graphics, index, y, highlighted);
				break;
			default:
				break;
		}
	}

	private void drawItemText(Graphics graphics, int index, int y, boolean highlighted) {
		if (highlighted) {
			selectorSprite.draw(graphics, 0, gameTime, 6, y - 5, true);
		}
		font.setMode(1);
		if (menuState == 7 && timedMode && index == 1) {
			font.drawText(graphics, strings[63], 88, y, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			if (menuState == 3) {
				font.drawText(graphics, Mid.menuNames[itemIds[index]], 88, y, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				font.drawText(graphics, strings[itemIds[index]], 88, y, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	private static void drawCentered(Graphics graphics, String s, int x, int y, boolean blink) {
		graphics.setColor(255, 255, 255);
		if (blink) {
			if (gameTime % 500L < 300L) {
				font.drawText(graphics, s, x, y, Graphics.TOP | Graphics.HCENTER);
			}
		} else {
			font.drawText(graphics, s, x, y, Graphics.TOP | Graphics.HCENTER);
		}
	}

	private void drawShadow(Graphics graphics) {
		graphics.setColor(95, 95, 84);
		int size = 0;
		if ((ballZ < 435200)) {
			size = 8 * (435200 - ballZ) / 435200;
		}
		graphics.fillRoundRect(shadowX - 6, shadowY, size, size, 360, 360);
		graphics.setColor(255, 255, 255);
		boolean rev = true;
		if ((!ballFree)) {
			rev = false;
		}
		if (streak > 1 && (shotKind == 0 || shotKind == 1) && !bounced) {
			basketSprite.draw(graphics, 10, gameTime, this.screenX, this.screenY, (byte)0, true);
			basketSprite.draw(graphics, 11, gameTime, this.prevScreenX, this.prevScreenY, (byte)0, true);
		} else {
			playerSprite.draw(graphics, 9, gameTime, this.screenX, this.screenY, (byte)0, rev);
		}
		graphics.setColor(255, 255, 255);
	}

	private static void drawField(Graphics graphics) {
		graphics.setColor(0x00000000);
		graphics.fillRect(0, 0, 176, 205);
		graphics.drawImage(fieldImage, 0, 0, 20);
	}

	private void drawScene(Graphics graphics, boolean withShadow) {
		drawPeople(graphics);
		if ((hitAnim == 12 || hitAnim == 13)) {
			if ((hitAnim == 13)) {
				basketSprite.draw(graphics, hitAnim, gameTime - animStart, basketScreenX, basketScreenY, (byte)0, false);
				basketSprite.draw(graphics, 9, gameTime - animStart, basketScreenX, basketScreenY, (byte)0, false);
			}
			if (basketSprite.draw(graphics, hitAnim, gameTime - animStart, basketScreenX, basketScreenY, (byte)0, false) == -1) {
				if (hitAnim != 13) {
					hitAnim = 13;
					animStart = gameTime;
				}
			}
			if (!timedMode) {
				drawPlayer(graphics);
			}
		} else {
			if ((ballX < 33792) && !scored && shotKind != 5 && withShadow && (subState == 3)) {
				if ((ballY >= -10240)) {
					drawBasketB(graphics);
				}
				if ((ballY >= 13312)) {
					drawBasketA(graphics);
				}
				if (!timedMode) {
					drawPlayer(graphics);
				}
				if (showShadow && !scored && shotKind != 5) {
					drawShadow(graphics);
					if ((ballY < -10240)) {
						drawBasketB(graphics);
					}
					if ((ballY < 13312)) {
						drawBasketA(graphics);
					}
				}
				drawBasket(graphics);
			} else {
				drawBasketB(graphics);
				drawBasketA(graphics);
				drawBasket(graphics);
				if (!timedMode) {
					drawPlayer(graphics);
				}
				if (showShadow && !scored && shotKind != 5 && withShadow) {
					drawShadow(graphics);
				}
			}
		}
	}

	private void drawPeople(Graphics graphics) {
		peopleSprite.draw(graphics, 0, gameTime - 10L, this.peopleX0, this.peopleY0, (byte)0, true);
		peopleSprite.draw(graphics, 1, gameTime, this.peopleX1, this.peopleY1, (byte)0, true);
	}

	private void drawPlayer(Graphics graphics) {
		int frame = 11;
		if (roundsPlayed == 2 || lives == 0) {
			frame = 12;
		}
		playerSprite.draw(graphics, frame, gameTime, playerX, playerY, (byte)0, true);
	}

	private void drawShooter(Graphics graphics) {
		if (hitTime == 0L) {
			playerSprite.draw(graphics, playerAnim, gameTime, shooterX, shooterY, spriteFlags, true);
		} else {
			if (!showShadow && playerSprite.draw(graphics, playerAnim, gameTime - hitTime, shooterX, shooterY, spriteFlags, false) == -1) {
				showShadow = true;
				hitTime = gameTime;
				playerAnim++;
			} else {
				playerSprite.draw(graphics, playerAnim, gameTime - hitTime, shooterX, shooterY, spriteFlags, false);
			}
		}
	}

	private void drawWall(Graphics graphics) {
		wallSprite.draw(graphics, this.wallFrame, gameTime, this.wallX, this.wallY, (byte)0, true);
	}

	private void drawAim(Graphics graphics) {
		graphics.setColor(0x00000000);
		graphics.fillRect(111, 149, 24, 3);
		graphics.fillRect(111, 152, 27, 32);
		graphics.fillRect(127, 172, 35, 9);
		graphics.setColor(0xE2001A);
		graphics.setClip(111, 152, 27, 29);
		graphics.drawLine(116, 174, 116 + angleBar, 148 + angleBar / 2);
		graphics.setColor(10, 250, 20);
		graphics.drawLine(116, 174, 116 + lastAngleBar, 148 + lastAngleBar / 2);
		graphics.setClip(0, 0, 176, 205);
		graphics.setColor(0x00FFFF);
		graphics.fillRect(127, 175, 35 - powerBar, 6);
		graphics.drawLine(127 + (35 - lastPowerBar), 175, 127 + (35 - lastPowerBar), 181);
		graphics.drawImage(interfaceImage, 172, 205, 40);
	}

	private static void drawHud(Graphics graphics) {
		graphics.drawImage(marcoImage, 0, 0, 20);
		if (!timedMode) {
			graphics.drawImage(lifeImage, 11, 1, 20);
			font.drawText(graphics, "x" + (lives + 1), 25, 1, Graphics.TOP | Graphics.LEFT);
			for (int j = 0; j < (2 - roundsPlayed) + 1; ++j) {
				graphics.drawImage(ballImage, 0 + (11 * j), 15, 20);
			}
		} else {
			String time = "";
			if (timeSeconds < 10) {
				time = "0";
			}
			String t = timeMinutes + ":" + time + timeSeconds;
			if (timeMinutes == 0) {
				t = "" + timeSeconds;
			}
			font.drawText(graphics, t, 25, 1, Graphics.HCENTER | Graphics.TOP);
		}
		if (!timedMode) {
			font.drawText(graphics, round + "/" + 21, 151, 1, Graphics.HCENTER | Graphics.TOP);
		}
	}

	private static void drawFooter(Graphics graphics) {
		graphics.drawImage(scoreImage, 3, 185, 36);
		font.drawText(graphics, "" + score, 28, 192, Graphics.VCENTER | Graphics.HCENTER);
	}

	private void drawBasket(Graphics graphics) {
		if (scored || shotKind == 5) {
			if (hitAnim == 9) {
				basketSprite.draw(graphics, 0, 0L, basketScreenX, basketScreenY, (byte)0, false);
			}
			if (basketSprite.draw(graphics, hitAnim, gameTime - animStart, basketScreenX, basketScreenY, (byte)0, false) == -1) {
				if ((hitAnim != 9)) {
					hitAnim = 9;
					animStart = gameTime;
				}
			}
		} else {
			basketSprite.draw(graphics, 0, 0L, basketScreenX, basketScreenY, (byte)0, false);
		}
	}

	private void drawBasketA(Graphics graphics) {
		basketSprite.draw(graphics, basketFrameA, 0L, basketScreenX, basketScreenY, (byte)0, false);
	}

	private void drawBasketB(Graphics graphics) {
		basketSprite.draw(graphics, basketFrameB, 0L, basketScreenX, basketScreenY, (byte)0, false);
	}

	private static void drawGameOver(Graphics graphics) {
		graphics.setColor(0x00000000);
		graphics.fillRect(0, 0, 176, 205);
		graphics.drawImage(victoryImage, 88, 102, 3);
		drawCentered(graphics, strings[56], 88, 154, false);
	}

	private void drawResults(Graphics graphics) {
		drawField(graphics);
		graphics.setClip(0, 0, 176, 205);
		drawBackdrop(graphics, backdropOffset, 205 - backdropOffset);
		if (backdropOffset >= 55) {
			drawCentered(graphics, strings[54], 88, 25, false);
			drawCentered(graphics, strings[55], 88, 171, false);
		}
		playerSprite.draw(graphics, playerAnim, gameTime, 88, 127, spriteFlags, true);
		drawHints(graphics, 1);
	}

	private static void drawBackdrop(Graphics graphics, int topHeight, int bottomY) {
		graphics.setColor(0x00000000);
		graphics.fillRect(0, 0, 176, topHeight);
		graphics.fillRect(0, bottomY, 176, 205 - bottomY);
	}

	private void drawHighScores(Graphics graphics) {
		graphics.setClip(0, 0, 176, 205);
		drawField(graphics);
		for (int i = 0; i <= 4; ++i) {
			for (int j = 0; j <= 12; ++j) {
				graphics.drawImage(netImage, netImage.getWidth() * i, netImage.getHeight() * j, Graphics.TOP | Graphics.LEFT);
			}
		}
		graphics.setColor(0xFF001111);
		graphics.fillRect(0, 68, 176, 100);
		for (int i = 0; i <= 4; ++i) {
			graphics.drawImage(pauseUpImage, 0 + (i * pauseUpImage.getWidth()), 68, Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawImage(pauseDownImage, 0 + (i * pauseDownImage.getWidth()), 168, Graphics.TOP | Graphics.LEFT);
		}
		int tempY = 70;
		drawCentered(graphics, strings[57], 88, tempY, false);
		drawCentered(graphics, strings[58] + " " + baskets + "/" + attempts, 88, tempY + (font.lineHeight << 1), false);
		drawCentered(graphics, strings[59] + " " + score, 88, tempY + (font.lineHeight << 2), false);
		drawCentered(graphics, strings[60] + " " + timeRecord, 88, tempY + (font.lineHeight << 1) + (font.lineHeight << 2), false);
		if ((newRecord)) {
			drawCentered(graphics, strings[61], 88, tempY - (font.lineHeight << 2) - font.lineHeight, true);
			drawCentered(graphics, strings[62], 88, tempY - (font.lineHeight << 1) - font.lineHeight, true);
		}
		drawHints(graphics, 1);
	}

	private static void drawArrow(Graphics graphics, int x, int y, int width, boolean rev, int color) {
		graphics.setColor(color);
		int ini = 0;
		if (!rev) {
			ini = width - 1;
		}
		for (int i = 0; i < width; ++i) {
			graphics.drawLine(x - (ini - i), y + i, x + (ini - i), y + i);
		}
	}

	private void tick() {
		ticks += 80L;
		playTicks += 80L;
		processKeys();
		switch (state) {
			case 0:
				updateIntro();
				break;
			case 1:
				splashTicks -= 80L;
				if (splashTicks < 0L) {
					this.releaseSplash();
					this.loadMenu();
					loadStrings();
					setMenu((byte) 0, (byte) 1);
					state = 2;
					return;
				}
				break;
			case 2:
				updateMenu();
				break;
			case 3:
				if (timedMode && (subState != 6)) {
					long timeLeft = timeLimit;
					if (timeStarted && (subState != 7)) {
						timeLeft = timeLimit - (gameTime - gameStartTime);
					}
					if (timeLeft < 0L) {
						loadVictory();
						playerAnim = 13;
						backdropOffset = 0;
						if (timeRecord < score) {
							newRecord = true;
							timeRecord = score;
							saveTimeRecord();
						}
						subState = 7;
						firePressed = false;
					} else {
						timeMinutes = timeLeft / 60L / 1000L;
						timeSeconds = (timeLeft / 1000L) % 60L;
					}
				}
				stepCurrent();
				break;
			default:
				break;
		}
	}

	private static void advanceLoad(int inc) {
		stepStart = ticks;
		loadStep += inc;
	}

	private void updateIntro() {
		switch (loadStep) {
			case 0:
				this.loadLogo();
				advanceLoad(1);
				break;
			case 1:
				if ((introReady)) {
					if (ticks - stepStart > 1000L) {
						if ((Mid.hasLogo)) {
							advanceLoad(1);
						} else {
							advanceLoad(2);
						}
					}
				}
				break;
			case 2:
				wipe += 3604;
				if (wipe >> 10 > logoX && wipe >> 10 > logoY) {
					advanceLoad(1);
					wipe = 0;
				}
				break;
			case 3:
				if ((introReady) && ((ticks - stepStart) > 100L && wipe < 8)) {
					wipe++;
					stepStart = ticks;
				}
				if ((Mid.hasLogo)) {
					if (wipe >= 8 && ticks - stepStart > 1000L) {
						advanceLoad(1);
					}
				} else {
					if (wipe >= 8) {
						advanceLoad(3);
					}
				}
				break;
			case 4:
				if ((introReady)) {
					if (ticks - stepStart > 100L) {
						advanceLoad(1);
					}
				}
				break;
			case 5:
				releaseLogo();
				this.loadFonts();
				loadStrings();
				this.loadSplash();
				splashTicks = 3000L;
				state = 1;
				break;
			default:
				break;
		}
	}

	private void updateMenu() {
		updateScroll();
	}

	private static void setState(byte newState) {
		state = newState;
	}

	private void setSubState(byte value, long time) {
		subState = value;
	}

	private void setMenu(byte menu, byte flags) {
		if (menu == 0) {
			undoIndex = -1;
		}
		if ((menu != menuState) && ((flags & 4) == 4)) {
			saveUndoState();
		}
		menuState = menu;
		menuFlags = flags;
		loadMenuItems();
		setupList(0, cursorRect, itemIds.length, font.lineHeight, 5, true, 0, null);
	}

	private void restoreUndo() {
		int i = undoIndex * 10;
		menuState = undoBuffer[i];
		menuFlags = undoBuffer[++i];
		selected = readInt(undoBuffer, ++i);
		listScroll = readInt(undoBuffer, i += 4);
		undoIndex--;
		loadMenuItems();
		setupList(0, cursorRect, itemIds.length, font.lineHeight, 5, true, 0, selected, listScroll, null);
	}

	private void loadMenuItems() {
		switch (menuState) {
			case 3:
				itemIds = Mid.menuItems;
				break;
			default:
				itemIds = menuItemIds[menuState];
				break;
		}
		switch (menuState) {
			case 0:
				this.cursorRect[0] = 0;
				break;
			default:
				this.cursorRect[0] = 0;
				break;
		}
		this.cursorRect[1] = 43;
		this.cursorRect[2] = 176;
		this.cursorRect[3] = 149;
	}

	private void saveUndoState() {
		if (undoIndex >= 9) {
			return;
		}
		undoIndex++;
		int i = undoIndex * 10;
		undoBuffer[i] = menuState;
		undoBuffer[++i] = menuFlags;
		writeInt(undoBuffer, ++i, selected);
		writeInt(undoBuffer, i += 4, listScroll);
	}

	private static void writeInt(byte[] buffer, int offset, int value) {
		(buffer)[offset] = (byte)((value & 0xff000000) >> 24);
		(buffer)[offset + 1] = (byte)((value & 0x00ff0000) >> 16);
		(buffer)[offset + 2] = (byte)((value & 0x0000ff00) >> 8);
		(buffer)[offset + 3] = (byte)((value & 0x000000ff));
	}

	private static int readInt(byte[] buffer, int offset) {
		return ((buffer)[offset] & 0x000000ff) << 24 | ((buffer)[offset + 1] & 0x000000ff) << 16 | ((buffer)[offset + 2] & 0x000000ff) << 8 | ((buffer)[offset + 3] & 0x000000ff);
	}

	private void resetGame() {
		needRedraw = false;
		bounced = false;
		releaseMenu();
		loadGameImages();
		prepareShot();
		computePeoplePos();
		setState((byte) 3);
		setSubState((byte)8, ticks);
		pendingState = 0;
	}

	private void stepCurrent() {
		switch (subState) {
			case 0:
				if (needRedraw && (round == 1 || firePressed)) {
					if (!timedMode) {
						char[] message = null;
						if (round == 1 && lives == 4 && roundsPlayed == 0) {
							message = strings[49].toCharArray();
						}
						if (roundsPlayed > 0 && attempts - baskets == 1) {
							message = strings[50].toCharArray();
						}
						if (streak == 3) {
							message = strings[53].toCharArray();
						}
						if (message != null) {
							PagedView.runPanel(0, 3, message, null, smallFont, this, 4);
						}
					}
					firePressed = false;
					needRedraw = false;
					subState = 10;
					pendingState = 1;
				}
				break;
			case 1:
				if ((aimDirection)) {
					if ((angleBar < 37)) {
						angleBar += 2;
					} else {
						aimDirection = false;
					}
				} else {
					if ((angleBar > 0)) {
						angleBar -= 2;
					} else {
						aimDirection = true;
					}
				}
				if (firePressed) {
					firePressed = false;
					aimDirection = true;
					needRedraw = false;
					subState = 10;
					pendingState = 2;
				}
				break;
			case 2:
				if ((aimDirection)) {
					if ((powerBar < 35)) {
						powerBar += 2;
					} else {
						aimDirection = false;
					}
				} else {
					if ((powerBar > 0)) {
						powerBar -= 2;
					} else {
						aimDirection = true;
					}
				}
				if (firePressed) {
					launchBallShot();
					subState = 3;
				}
				break;
			case 3:
				if (showShadow) {
					if (!scored) {
						stepPhysics();
					}
					if (!scored && ballFree && (shotKind != 2)) {
						checkScore();
						if (shotKind == 2) {
							velocityX = velocityX * 20 / 100;
							velocityY = -velocityY * 20 / 100;
						} else if ((shotKind == 0)) {
							if (checkRegion(8192, 17408, 117760, 51200, 44032, 4096) == 1 || (hasWall && checkRegion(wallWorldX - (wallWidth >> 1), wallWorldY, wallHeight, wallWidth, wallHeight, wallThickness) == 1)) {
								if (!scored && shotKind == 0) {
									velocityX = velocityX * 20 / 100;
									velocityY = -velocityY * 20 / 100;
									velocityZ = velocityZ * 10 / 100;
									shotKind = 1;
								}
							}
						}
					}
					if ((scored || !ballFree || isOffScreen() || ballY < 0 || bounced) && firePressed) {
						endShot();
						return;
					}
				}
				break;
			case 4:
				if (backdropOffset < 55) {
					backdropOffset += 2;
				} else {
					playerAnim = 14;
				}
				if (firePressed && playerAnim == 14) {
					firePressed = false;
					endGame();
				}
				break;
			case 5:
				if (backdropOffset < 55) {
					backdropOffset += 2;
				} else {
					playerAnim = 14;
				}
				if (firePressed) {
					firePressed = false;
					endGame();
				}
				break;
			case 7:
				if (firePressed) {
					firePressed = false;
					endGame();
				}
				break;
			case 8:
				if (needRedraw) {
					subState = pendingState;
				}
				break;
			case 9:
				releaseVictory();
				deleteGameImages();
				loadMenu();
				state = 2;
				menuState = 0;
				undoIndex = -1;
				timedMode = false;
				input.clear();
				pendingAction = -1;
				setMenu((byte) 0, (byte) 1);
				break;
			case 10:
				if (needRedraw) {
					subState = pendingState;
				}
				break;
			default:
				break;
		}
	}

	private boolean isOffScreen() {
		if ((screenX >= 0 && screenX <= 176) && (screenY <= 205)) {
			return false;
		}
		return true;
	}

	private void stepPhysics() {
		if ((ballFree)) {
			velocityZ += gravity;
		}
		ballX += velocityX;
		ballY += velocityY;
		if ((ballZ >= 0)) {
			ballZ += velocityZ;
		}
		updateScreenPos();
		if ((ballZ <= 0)) {
			if (hitGround()) {
				bounced = true;
				ballZ = 0;
				velocityX = velocityX * 70 / 100;
				velocityY = velocityY * 70 / 100;
				velocityZ = -1 * velocityZ * 60 / 100;
				if ((ballFree) && (Math.abs(velocityZ) <= Math.abs(gravity))) {
					ballFree = false;
					velocityZ = 0;
				}
			}
		}
	}

	private boolean endShot() {
		firePressed = false;
		if (!scored) {
			streak = 0;
		}
		if ((scored)) {
			newRound();
			return true;
		} else {
			lostShot();
			return true;
		}
	}

	private void endGame() {
		HttpRequestTask.addStats(playTicks, 0, 0, 0);
		playTicks = 0L;
		releaseVictory();
		deleteGameImages();
		loadMenu();
		state = 2;
		menuState = 0;
		undoIndex = -1;
		setMenu((byte)0, (byte)1);
		if (!timedMode) {
			if (Mid.online && score != 0 && confirm(rankingStrings[0]) == 1 && joinRanking() && submitRecord((byte)1)) {
				clearSavedGame();
				PagedView.runPanel(4, 1, strings[11].toCharArray(), strings[23].toCharArray(), smallFont, this, 1);
			}
			clearSavedGame();
		}
		subState = 9;
	}

	private void startCareer() {
		timedMode = false;
		hasWall = false;
		round = 1;
		roundsPlayed = 0;
		lives = 4;
		baskets = 0;
		attempts = 0;
		score = 0;
		streak = 0;
		courtIndex = Math.abs(random.nextInt() % courtCount);
		lastAngleBar = 0;
		lastPowerBar = 0;
		needRedraw = false;
	}

	private void startTimeAttack() {
		timedMode = true;
		timeStarted = false;
		hasWall = false;
		round = 1;
		roundsPlayed = 0;
		lives = 4;
		baskets = 0;
		attempts = 0;
		score = 0;
		streak = 0;
		lastAngleBar = 0;
		lastPowerBar = 0;
		newRecord = false;
		courtIndex = Math.abs(random.nextInt() % courtCount);
		gameStartTime = gameTime;
		needRedraw = false;
	}

	private void prepareShot() {
		resetCourt();
		if (!timedMode) {
			aimAngle = computeAimAngle();
			hasWall = placeWall(aimAngle);
		} else {
			hasWall = false;
		}
	}

	private void resetCourt() {
		if (scored) {
			lastAngleBar = 0;
			lastPowerBar = 0;
		}
		scored = false;
		ballX = courtPositions[courtIndex][0];
		ballY = courtPositions[courtIndex][1];
		ballZ = courtPositions[courtIndex][2];
		updateScreenPos();
		shooterX = shadowX;
		shooterY = shadowY;
		showShadow = false;
		computePlayerAnim();
		hitTime = 0L;
		shotKind = 0;
		animStart = 0L;
		hitAnim = 0;
		basketFrameA = 1;
		basketFrameB = 2;
		angleBar = 0;
		powerBar = 35;
		aimDirection = true;
		needRedraw = false;
		bounced = false;
	}

	private void launchBallShot() {
		launchAngle = 75 - angleBar;
		int maxPower = 14000;
		switch (courtIndex + 1) {
			case 1:
			case 2:
			case 6:
			case 7:
			case 8:
			case 9:
				maxPower = 13000;
				break;
		}
		power = maxPower - (powerBar * 150);
		lastAngleBar = angleBar;
		lastPowerBar = powerBar;
		aimAngle = computeAimAngle();
		shotSpeed = power * cosFixed(launchAngle) >> 10;
		computeVelocityBoth();
		scored = false;
		hoopArmed = false;
		shotKind = 0;
		playerAnim++;
		hitTime = gameTime;
		if (timedMode && !timeStarted) {
			gameStartTime = gameTime;
			timeStarted = true;
		}
		lastPosTime = gameTime;
	}

	private void newRound() {
		HttpRequestTask.addStats(playTicks, 0, 0, 0);
		playTicks = 0L;
		byte nextState = 0;
		if (round + 1 >= 22 && scored) {
			loadVictory();
			nextState = 5;
		} else {
			roundsPlayed = 0;
			attempts++;
			if (scored) {
				if (round + 1 < 22) {
					round++;
				}
				int previousCourt = courtIndex;
				while (previousCourt == courtIndex) {
					courtIndex = Math.abs(random.nextInt() % courtCount);
				}
			}
			if (!timedMode) {
				saveGame();
			}
			prepareShot();
		}
		subState = nextState;
	}

	private void lostShot() {
		streak = 0;
		if (roundsPlayed >= 2 && !timedMode) {
			if (lives == 0) {
				loadVictory();
				backdropOffset = 0;
				playerAnim = 13;
				subState = 4;
			} else {
				if (lives == 1) {
					PagedView.runPanel(0, 3, strings[52].toCharArray(), null, smallFont, this, 4);
				} else if (lives == 4 || lives == 2) {
					PagedView.runPanel(0, 3, strings[51].toCharArray(), null, smallFont, this, 4);
				}
				lives--;
				newRound();
			}
		} else {
			attempts++;
			roundsPlayed++;
			prepareShot();
			subState = 0;
		}
	}

	private void computePlayerAnim() {
		int posX = courtPositions[courtIndex][0];
		int posY = courtPositions[courtIndex][1];
		int type = 0;
		if (posX < 0) {
			type = 0;
		} else if (posX >= 77824 && posY <= 94208) {
			type = 1;
		} else {
			type = 2;
		}
		switch (type) {
			case 0:
				playerAnim = 6;
				return;
			case 1:
				playerAnim = 3;
				return;
			case 2:
				playerAnim = 0;
				break;
			case 3:
				playerAnim = 0;
				break;
			default:
				break;
		}
	}

	private boolean hitGround() {
		if (velocityX == 0 && velocityY == 0 && !ballFree) {
			return false;
		}
		return true;
	}

	private void computeVelocityBoth() {
		computeVelocity();
		velocityZ = (int)(sinFixed(launchAngle) * power) >> 10;
		ballFree = true;
	}

	private void computeVelocity() {
		velocityX = shotSpeed * cosFixed(aimAngle >> 10) >> 10;
		velocityY = (int)(-1L * (shotSpeed * sinFixed(aimAngle >> 10) >> 10));
	}

	private int computeAimAngle() {
		int dx = ballY - 26624;
		int dy = 33792 - ballX;
		return atan2Fixed(dx, dy) << 10;
	}

	private int checkRegion(int x, int y, int z, int width, int depth, int height) {
		int result = 0;
		if ((ballX >= x - 10240) && (ballX <= x + width) && (ballY >= y - height) && (ballY <= y + height) && (ballZ < z) && (ballZ >= z - depth)) {
			result = 1;
		}
		return result;
	}

	private void checkScore() {
		int bx = ballX;
		int by = ballY;
		int bz = ballZ;
		if ((by >= 26624) && (by < 47104)) {
			if ((bx < 23552 || bx > 44032)) {
				if (!hoopArmed && (bz > 94208)) {
					hoopArmed = true;
				}
			} else if ((bz < 90112 || bz > 94208)) {
				if (!hoopArmed && (bz > 94208)) {
					hoopArmed = true;
				} else if ((bz <= 90112 && bz > 86016)) {
					shotKind = 2;
				}
			} else if (hoopArmed) {
				scored = true;
				hitAnim = ((bz >= 92160 && bz <= 94208) ? 6 : 7);
				animStart = gameTime;
			}
		} else if ((by >= 17408 && by <= 26624 && bx >= 23552 && bx <= 44032 && bz >= 90112 && bz <= 94208)) {
			// REBOTE EN EL BORDE: usar random para decidir canasta o rebote
			int randomValue = Math.abs(random.nextInt() % 100);
			if (randomValue < 50) {
				// CANASTA
				hitAnim = (shotKind == 1 && randomValue < 25 ? 6 : 7);
				scored = true;
			} else {
				// REBOTE EN EL BORDE
				hitAnim = 8;
				shotKind = 5;
			}
			animStart = gameTime;
		}
		if (streak > 1 && scored) {
			hitAnim = 12;
		}
		if (scored) {
			animStart = gameTime;
			streak++;
			baskets++;
			totalBaskets++;
			score += 200;
			if (roundsPlayed == 0) {
				score += bonusTable[streak < 5 ? streak : 4];
			}
		}
	}

	private boolean placeWall(int angle) {
		if (round < 5) {
			return false;
		} else if (roundsPlayed > 0) {
			return hasWall;
		} else if (Math.abs(random.nextInt() % 100) < 30) {
			int cx = 0;
			int cy = 0;
			int wallSide = courtPositions[courtIndex][0] < 0 ? 0 : courtPositions[courtIndex][0] >= 77824 && courtPositions[courtIndex][1] <= 94208 ? 1 : 2;
			cx = ballX - (20480 * cosFixed(angle) >> 10);
			cy = (int)(ballY - (20480 * sinFixed(angle) >> 10));
			if (angle >> 10 < 90) {
				cx = ballX + Math.abs(20480 * cosFixed(angle) >> 10);
			}
			if (sinFixed(angle) < 0) {
				cy = (int)(ballY + (20480 * sinFixed(angle) >> 10));
			}
			switch (courtIndex + 1) {
				case 1:
					cx = ballX + Math.abs(40960 * cosFixed(angle) >> 10);
					break;
				case 2:
					cx += wallWidth / 2;
					break;
				case 3:
				case 6:
					cx = ballX + wallWidth / 2;
					cy = ballY - 20480;
					break;
				case 4:
					cx -= wallWidth / 4;
					cy = (int)(ballY + (27306 * sinFixed(angle) >> 10));
					break;
				case 5:
					cx = ballX - (40960 * cosFixed(angle) >> 10);
					cy += wallWidth / 4;
					break;
				case 7:
				case 8:
					return false;
				case 10:
					cx = (ballX - (30720 * cosFixed(angle) >> 10)) + wallWidth / 4;
					cy = (int)(ballY - (30720 * sinFixed(angle) >> 10));
					break;
				case 12:
					cx -= wallWidth / 4;
					cy = (int)(ballY + (30720 * sinFixed(angle) >> 10));
					break;
			}
			switch (wallSide) {
				case 0:
					wallFrame = 1;
					break;
				case 1:
					wallFrame = 2;
					break;
				case 2:
				case 3:
					wallFrame = 0;
					break;
			}
			wallWorldX = cx;
			wallWorldY = cy;
			wallX = projectX(wallWorldX, wallWorldY);
			wallY = projectY(wallWorldX, wallWorldY, 0);
			return true;
		}
		return false;
	}

	public final void keyPressed(int keyCode) {
		input.press(keyCode);
	}

	public final void keyReleased(int keyCode) {
		input.release(keyCode);
	}

	public final void pointerPressed(int x, int y) {
		int key = -7;
		if (x <= 176) {
			key = -6;
		}
		keyPressed(key);
	}

	public final void pointerReleased(int x, int y) {
		int key = -7;
		if (x <= 176) {
			key = -6;
		}
		keyReleased(key);
	}

	private void processKeys() {
		if (input == null) {
			return;
		}
		char key = 0;
		while ((input.hasEvent)) {
			key = input.nextChar();
			switch (input.eventType) {
				case 0:
					checkCheat(key);
					handleKeyPress(key);
					break;
				case 1:
					handleKeyRelease(key);
					break;
				default:
					continue;
			}
			input.eventType = -100;
		}
	}

	private void handleKeyRelease(char keyCode) {
		switch (state) {
			case 2:
				stopKeyRepeat();
				break;
			case 3:
				handleFireRelease(keyCode);
				break;
			default:
				break;
		}
	}

	private void stopKeyRepeat() {
		this.pendingAction = -1;
	}

	private static void handleFireRelease(char keyCode) {
		switch (keyCode) {
			case 0:
			case 2:
			case '5':
				firePressed = false;
				break;
		}
	}

	private void handleKeyPress(char keyCode) {
		switch (state) {
			case 0:
				startGame();
				break;
			case 1:
				switch (keyCode) {
					case 0:
					case 2:
					case '5':
						releaseSplash();
						loadMenu();
						setMenu((byte) 0, (byte) 1);
						state = 2;
						break;
				}
				break;
			case 2:
				this.pendingAction = -1;
				handleSoftKey(keyCode);
				break;
			case 3:
				if ((subState != 6)) {
					handleInGameKey(keyCode);
				} else {
					handleSoftKey(keyCode);
				}
				break;
		}
	}

	private static void startGame() {
		loadStep = 5;
	}

	private void handleSoftKey(char keyCode) {
		switch (keyCode) {
			case 0:
			case '5':
			case 2:
				runCommand(itemIds[this.selected]);
				break;
			case 3:
			case '4':
			case 4:
			case '6':
				break;
			case 1:
				switch (state) {
					case 2:
						if (undoIndex >= 0) {
							restoreUndo();
						}
						break;
				}
				break;
			case 6:
			case '8':
				this.moveSelection(0);
				break;
			case 5:
			case '2':
				this.moveSelection(1);
				break;
		}
	}

	private void runCommand(int commandId) {
		if (menuState == 3) {
			return;
		}
		switch (commandId) {
			case 8:
				loadSavedGame();
				if (round == -1) {
					PagedView.runPanel(0, 1, strings[40].toCharArray(), strings[1].toCharArray(), font, this, 1);
					HttpRequestTask.addStats(playTicks, 0, 1, 0);
					playTicks = 0L;
					startCareer();
					resetGame();
					return;
				}
				setMenu((byte) 1, (byte) 5);
				return;
			case 14:
				PagedView.runPanel(0, 1, (strings[29] + " V." + Mid.version + strings[30]).toCharArray(), strings[14].toCharArray(), font, this, 4);
				return;
			case 15:
				if ((PagedView.runPanel(1, 1, strings[39].toCharArray(), strings[15].toCharArray(), font, this, 3) == 1)) {
					running = false;
					return;
				}
				break;
			case 31:
				needRedraw = false;
				if (timedMode) {
					gameStartTime += gameTime - pauseTime;
				}
				if (pendingState == 1) {
					needRedraw = false;
					subState = 10;
					pendingState = 1;
					return;
				}
				subState = 8;
				return;
			case 23:
				score = 0;
				round = 0;
				totalBaskets = 0;
				if ((submitRecord((byte)1))) {
					PagedView.runPanel(4, 1, strings[11].toCharArray(), strings[23].toCharArray(), smallFont, this, 1);
					setMenu((byte) 6, (byte) 5);
					return;
				}
				return;
			case 24:
				score = 0;
				round = 0;
				totalBaskets = 0;
				if ((submitRecord((byte)2))) {
					PagedView.runPanel(4, 1, strings[11].toCharArray(), strings[24].toCharArray(), smallFont, this, 1);
					setMenu((byte) 6, (byte) 5);
					return;
				}
				return;
			case 25:
				PagedView.runPanel(0, 1, strings[27].toCharArray(), strings[25].toCharArray(), font, this, 4);
				return;
			case 26:
				PagedView.runPanel(0, 1, strings[28].toCharArray(), strings[26].toCharArray(), font, this, 4);
				return;
			case 12:
				if ((Mid.canRequest)) {
					try {
						if ((PagedView.runPanel(1, 1, strings[37].toCharArray(), strings[12].toCharArray(), font, this, 3) == 1)) {
							openUrl();
							return;
						}
						setMenu((byte) 0, (byte) 1);
						return;
					} catch (Exception e) {
					}
				}
				PagedView.runPanel(0, 1, strings[38].toCharArray(), null, font, this, 4);
				break;
			case 16:
				PagedView.runPanel(0, 1, strings[40].toCharArray(), strings[1].toCharArray(), font, this, 1);
				HttpRequestTask.addStats(playTicks, 0, 1, 0);
				playTicks = 0L;
				startCareer();
				resetGame();
				return;
			case 20:
				setMenu((byte) 3, (byte) 5);
				return;
			case 9:
				PagedView.runPanel(0, 1, strings[41].toCharArray(), strings[9].toCharArray(), font, this, 1);
				HttpRequestTask.addStats(playTicks, 0, 0, 1);
				playTicks = 0L;
				startTimeAttack();
				resetGame();
				return;
			case 17:
				timedMode = false;
				hasWall = false;
				resetGame();
				return;
			case 11:
				setMenu((byte) 6, (byte) 5);
				return;
			case 10:
				setMenu((byte) 2, (byte) 5);
				return;
			case 13:
				setMenu((byte) 5, (byte) 5);
				return;
			case 32:
				HttpRequestTask.addStats(playTicks, 0, 0, 0);
				playTicks = 0L;
				if (!timedMode) {
					saveGame();
				}
				subState = 9;
				return;
			case 63:
				HttpRequestTask.addStats(playTicks, 0, 0, 0);
				playTicks = 0L;
				subState = 9;
				return;
			default:
				return;
		}
		setMenu((byte) 0, (byte) 1);
	}

	private void handleInGameKey(char keyCode) {
		switch (keyCode) {
			case '\0':
			case '\u0002':
			case '5':
				firePressed = true;
				return;
			case '\u0001':
				if ((state == 3) && ((subState == 1) || (subState == 0))) {
					pendingState = subState;
					subState = 6;
					if (timedMode) {
						pauseTime = gameTime;
					}
					setMenu((byte)7, (byte)1);
				}
				break;
			case '\u0003':
			case '4':
				if (cheatOn) {
					scored = true;
					return;
				}
				break;
			case '\u0004':
			case '6':
				return;
			case '\u0005':
			case '2':
				return;
			case '\u0006':
			case '8':
				return;
			case '0':
				if (cheatOn) {
					prepareShot();
					subState = 0;
					return;
				}
				break;
			case '1':
				if (cheatOn) {
					courtIndex = (courtIndex + 1) % courtPositions.length;
					return;
				}
				break;
			case '3':
				if (cheatOn) {
					courtIndex = (courtPositions.length - 1 + courtIndex) % courtPositions.length;
					return;
				}
				break;
			case '7':
				return;
			case '9':
				return;
			default:
				break;
		}
	}

	private void checkCheat(char key) {
		if (!cheatOn && Mid.cheatsEnabled) {
			if (key == cheatCode[cheatIndex]) {
				cheatIndex++;
				if (cheatIndex != cheatCode.length) {
					return;
				}
				cheatOn = true;
			}
			cheatIndex = 0;
		}
	}

	public final void run() {
		input.clear();
		gameTime = System.currentTimeMillis();
		tickCarry = 0;
		running = true;
		while ((running)) {
			frameDirty = false;
			tickCarry += (int)this.updateElapsed();
			while ((tickCarry >= 80) && (running)) {
				frameDirty = true;
				tick();
				tickCarry -= 80;
			}
			if ((frameDirty)) {
				this.repaint();
				this.serviceRepaints();
			}
			try {
				Thread.sleep(5L);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
		input.clear();
	}

	public final long updateElapsed() {
		long now = System.currentTimeMillis();
		long elapsed = now - gameTime;
		gameTime = now;
		totalTime += elapsed;
		if (elapsed > 2000 && (state == 3) && ((subState == 1) || (subState == 0))) {
			pendingState = subState;
			subState = 6;
			if (timedMode) {
				pauseTime = gameTime;
			}
			setMenu((byte)7, (byte)1);
		}
		if (elapsed >= 160) {
			elapsed = 160;
		}
		return elapsed;
	}

	private static String replaceAll(String text, String pattern, String replacement) {
		if (text.length() == 0) {
			return text;
		}
		int pl = pattern.length();
		if (pl == 0) {
			return text;
		}
		StringBuffer pos = new StringBuffer();
		int index = 0;
		String result = text;
		while ((index = result.indexOf(pattern)) != -1) {
			if (index != 0) {
				pos.append(result.substring(0, index) + replacement);
			} else {
				pos.append(replacement);
			}
			result = result.substring(index + pl);
		}
		pos.append(result);
		return pos.toString();
	}

	public static String[] split(String input, char delimiter) {
                Vector splitted = new Vector();
                String substr;
                int sl = 0;
                int el = input.indexOf(delimiter);
                while (el >= 0) {
                        substr = input.substring(sl, el);
                        if (substr.equals("")) {
                                substr = null;
                        }
                        splitted.addElement(substr);
                        sl = el + 1;
                        el = input.indexOf(delimiter, sl);
                }
                substr = input.substring(sl, input.length());
                if (substr.equals("")) {
                        substr = null;
                }
                splitted.addElement(substr);
                String[] result = new String[splitted.size()];
                for (int i = 0; i < result.length; i++) {
                        result[i] = (String)splitted.elementAt(i);
                }
                return result;
        }

	private static int projectX(int wx, int wy) {
		wx *= projXa;
		wy *= projXb;
		return 106 + (wx + wy >> 15);
	}

	private static int projectY(int wx, int wy) {
		wx *= projYa;
		wy *= projYb;
		return 82 + (wx + wy >> 15);
	}

	private int projectY(int wx, int wy, int wz) {
		return projectY(wx, wy) - (wz * 22 >> 15);
	}

	private void updateScreenPos() {
		if (gameTime - lastPosTime > posInterval) {
			prevScreenX = screenX;
			prevScreenY = screenY;
			lastPosTime = gameTime;
		}
		screenX = projectX(ballX, ballY);
		screenY = projectY(ballX, ballY) - (ballZ * 22 >> 15);
		shadowX = screenX;
		shadowY = projectY(ballX, ballY);
	}

	private void computePeoplePos() {
		peopleX0 = projectX(-92160, 15360);
		peopleY0 = projectY(-92160, 15360);
		peopleX1 = projectX(-51200, -10240);
		peopleY1 = projectY(-51200, -10240);
		playerX = projectX(77824, -10240);
		playerY = projectY(77824, -10240);
	}

	private static int cosFixed(int angle) {
		int sign = 1;
		int mod = angle % 360;
		if (mod < 0) {
			mod = 360 + mod;
		}
		if (mod > 90 && mod <= 180) {
			sign = -1;
			mod = 180 - mod;
		} else if (mod > 180 && mod <= 270) {
			sign = -1;
			mod = mod - 180;
		} else if (mod > 270 && mod <= 360) {
			sign = 1;
			mod = 360 - mod;
		}
		return (int)(sign * cosTable[mod]);
	}

	private static long sinFixed(int angle) {
		int sign = 1;
		int mod = angle % 360;
		if (mod < 0) {
			mod = 360 + mod;
		}
		if (mod > 90 && mod <= 180) {
			sign = 1;
			mod = 180 - mod;
		} else if (mod > 180 && mod <= 270) {
			sign = -1;
			mod = mod - 180;
		} else if (mod > 270 && mod <= 360) {
			sign = -1;
			mod = 360 - mod;
		}
		return sign * sinTable[mod];
	}

	private static int atan2Fixed(long dx, long dy) {
		int result = 0;
		if (dx == 0) {
			result = 0;
		} else if (dy == 0) {
			result = 90;
		} else {
			long angle = (Math.abs(dx) << 10) / Math.abs(dy);
			result = atanIndex(angle);
		}
		if (dx > 0) {
			if (dy > 0) {
				return result;
			} else {
				return 180 - result;
			}
		} else {
			if (dy > 0) {
				return 360 - result;
			} else {
				return 180 + result;
			}
		}
	}

	private static int atanIndex(long value) {
		for (int i = 0; i < 89; i++) {
			if (value >= atanTable[i] && value < atanTable[i + 1]) {
				return i;
			}
		}
		if (value >= atanTable[89]) {
			return 89;
		}
		return 45;
	}

	private static void writeState(byte rpcType, DataOutputStream out) throws IOException {
		out.writeByte(rpcType);
		HttpRequestTask.loadStats();
		HttpRequestTask.writeStats(out);
		out.writeByte(5);
		out.write(Mid.encodeString(Mid.sessionKey));
		out.write(Mid.encodeString(Mid.version));
		out.writeInt(score);
		out.writeInt(round);
		out.writeInt(totalBaskets);
	}

	private boolean readRecords(ByteArrayInputStream bis) throws IOException {
		DataInputStream in = new DataInputStream(bis);
		byte type = in.readByte();
		if (type == 0) {
			records = new PagedView.Entry[0];
		}
		if (type != 0) {
			currentRank = in.readInt();
			records = new PagedView.Entry[type];
			for (int i = 0; i < records.length; i++) {
				records[i] = new PagedView.Entry();
				records[i].rank = in.readInt();
				records[i].name = Mid.readString(bis);
				byte[] codeBytes = new byte[3];
				in.read(codeBytes);
				records[i].time = new String(codeBytes);
				records[i].score = in.readLong();
				in.readInt();
				in.readInt();
			}
		}
		return true;
	}

	private int confirm(String message) {
		return PagedView.runPanel(1, 1, message.toCharArray(), strings[11].toCharArray(), font, this, 3);
	}

	private void waitFor(String msg, Thread thread) throws Exception {
		PagedView.showAndWait(msg.toCharArray(), strings[11].toCharArray(), font, thread, this);
	}

	private void showNetMessage(String msg) {
		PagedView.runPanel(0, 1, msg.toCharArray(), strings[11].toCharArray(), font, this, 1);
	}

	private String prompt(String message, int minLength, int maxLength) {
		return PagedView.promptText(message.toCharArray(), strings[11].toCharArray(), font, this, minLength, maxLength);
	}

	private static void closeRequest(HttpRequestTask request) {
		if (request != null && request.responseBody != null) {
			try {
				request.responseBody.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (request != null && request.connection != null) {
			try {
				request.connection.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		System.gc();
	}

	private boolean joinRanking() {
		if (!Mid.code.equals("")) {
			return true;
		} else if (confirm(rankingStrings[2]) == 2) {
			return false;
		} else {
			HttpRequestTask request = null;
			try {
				boolean stop = false;
				while (!stop) {
					request = new HttpRequestTask(3, new ByteArrayOutputStream());
					Thread thread = new Thread(request);
					thread.start();
					waitFor(rankingStrings[8], thread);
					if (request.responseCode == 0) {
						closeRequest(request);
						return askNickname();
					}
					stop = handleNetError(request);
					closeRequest(request);
					if (!Mid.code.equals("")) {
						Mid.saveCode();
						return true;
					}
				}
			} catch (Exception ex) {
				showNetMessage("-1: " + rankingStrings[7]);
				closeRequest(request);
				return false;
			}
			closeRequest(request);
			return false;
		}
	}

	private boolean askNickname() {
		Mid.pendingCode = prompt(rankingStrings[5], 3, 14);
		if (!Mid.pendingCode.equals("")) {
			return registerNickname();
		}
		return false;
	}

	private boolean registerNickname() {
		HttpRequestTask request = null;
		try {
			boolean stop = false;
			while (!stop) {
				request = new HttpRequestTask(2, new ByteArrayOutputStream());
				Thread thread = new Thread(request);
				request.requestBody.write(Mid.pendingCode.getBytes());
				thread.start();
				waitFor(rankingStrings[6], thread);
				if (request.responseCode == 0) {
					Mid.code = Mid.pendingCode;
					Mid.saveCode();
					closeRequest(request);
					return true;
				}
				stop = handleNetError(request);
				closeRequest(request);
			}
		} catch (Exception ex) {
			showNetMessage("-2: " + rankingStrings[7]);
			closeRequest(request);
			return false;
		}
		closeRequest(request);
		return false;
	}

	private boolean submitRecord(byte rpcType) {
		if (!joinRanking()) {
			return false;
		}
		HttpRequestTask request = null;
		try {
			boolean stop = false;
			while (!stop) {
				request = new HttpRequestTask(0, new ByteArrayOutputStream());
				Thread thread = new Thread(request);
				DataOutputStream out = new DataOutputStream(request.requestBody);
				writeState(rpcType, out);
				thread.start();
				waitFor(rankingStrings[6], thread);
				out.close();
				if (request.responseCode == 0) {
					boolean result = readRecords(request.responseBody);
					closeRequest(request);
					return result;
				}
				stop = handleNetError(request);
				closeRequest(request);
			}
		} catch (Exception e) {
			showNetMessage("-3: " + rankingStrings[7]);
			closeRequest(request);
			return false;
		}
		closeRequest(request);
		return false;
	}

	private boolean handleNetError(HttpRequestTask request) throws Exception {
		switch (request.responseCode) {
			case 1:
				showNetMessage(rankingStrings[9]);
				return true;
			case 2:
				showNetMessage(rankingStrings[10]);
				if (!askNickname()) {
					return true;
				}
				return false;
			case 3:
				Mid.pendingCode = (Mid.readString(request.responseBody)).toUpperCase();
				if (confirm(rankingStrings[11] + " " + Mid.pendingCode) == 2) {
					if (!askNickname()) {
						return true;
					}
					return false;
				}
				break;
			case 4:
				Mid.code = (Mid.readString(request.responseBody)).toUpperCase();
				Mid.saveCode();
				showNetMessage(rankingStrings[13] + " " + Mid.code);
				return true;
			case 5:
				showNetMessage(rankingStrings[12]);
				Mid.pendingCode = "";
				return true;
			case 6:
				if (confirm(String.valueOf((byte) request.responseBody.read()) + ": " + rankingStrings[7] + ". " + rankingStrings[14]) == 2) {
					return true;
				}
				break;
			default:
				if (confirm(rankingStrings[7] + ". " + rankingStrings[14]) == 2) {
					return true;
				}
				break;
		}
		return false;

	}
	private static void openUrl() throws Exception {
		String requestCodeString = Mid.requestCode.substring(0, 3);
		int requestCode = Integer.parseInt(requestCodeString);
		String dataString = Mid.requestCode.substring(3);
		byte[] data = hexToBytes(dataString);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeShort(requestCode);
		dos.write(data);
		dos.write(125);
		dos.write(1);
		dos.writeInt(1001);
		String urlData = Mid.wrap(Mid.encodeBytes(baos.toByteArray()), false);
		Mid.midlet.platformRequest(Mid.serverUrl + "?dat=" + urlData);
		running = false;
	}

	private static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte)Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

}
