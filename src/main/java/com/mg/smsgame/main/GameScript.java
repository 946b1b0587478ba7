/*
 * Holds the fixed data of a worm game as static tables: Vietnamese story, dialogue, item and help
 * texts, one list of screen positions per level, and per-level numbers for speed and worm length.
 * There are no methods, so each table is read directly by index. Most tables have ten rows indexed
 * by the same level number, 0 to 9, so row n of one table belongs with row n of the others. All
 * dialogue tables use one layout: per level, a block of lines, each line a pair of speaker and
 * text.
 */
package com.mg.smsgame.main;

import unnamed.IntPair;
import unnamed.GameConstants;

/**
 * All members are static, so callers read them through the class and never need an instance. The
 * final modifier fixes only the array references. Elements can still be reassigned at run time,
 * and since every caller sees the same arrays, a change made by one caller is seen by all.
 */
public class GameScript extends GameConstants {

	/* GENERAL GAME TEXTS */

	public static final String[] fruitNames = { "Sơ Ri", "Cam", "Dâu tây",
			"Dưa hấu" };

	/**
	 * Each row starts with a heading string followed by one or two entries, so rows have two or
	 * three elements. Any code that lays out the credits has to read each row's own length rather
	 * than assume a fixed width.
	 */
	public static final String[][] credits = {
			{ "Vương Quốc Sâu v1.0", "2010 Example Studio" },
			{ "Thông tin và hỗ trợ", "http://support.example" },
			{ "Kịch Bản Và Âm Thanh", "Phạm An Bình" },
			{ "Lập Trình", "Đỗ Khánh Linh", "Trịnh Bảo Ngọc" },
			{ "Đồ Họa", "Hồ Gia Phúc" }, { "Kiểm Định", "Mai Thanh Tùng" } };

	/**
	 * Holds two long texts. Both embed "@" markers between sentences, and the second text starts
	 * with "*". Because these characters sit inside the strings, editing the wording must keep
	 * them in place wherever a reader of this array depends on them.
	 */
	public static final String[] storyIntro = {
			"Công chúa Sâu Táo là cô gái có sắc đẹp lộng lẫy,các chàng trai gặp nàng đều đem lòng thương nhớ. @Tai họa đến với nàng sau khi nàng từ chối lời cầu hôn của tể tướng Sâu Róm, điều này khiến hắn rất giận dữ và nảy sinh âm mưu tạo phản. @Sâu Róm bán linh hồn cho quỷ để có sức mạnh đen tối, hắn giết hại nhà vua, cướp ngôi và ép công chúa phải lấy hắn. May mắn thay cô được đội trưởng cận vệ Sâu Xanh cứu thoát và trốn chạy đến vùng thảo nguyên xa xôi. @Sau đó họ tìm đường đến núi Thần mượn sức mạnh của quả thần để tiêu diệt yêu ma, cứu Vương Quốc Sâu.",

	"*Sâu Xanh là đội trưởng đội cận vệ Vương Quốc Sâu. Anh rất vui tính, yêu hòa bình và giỏi võ. @Sâu Xanh đã bỏ ngoài tai lời chiêu dụ của bọn loạn thần và bất chấp nguy hiểm cứu công chúa thoát khỏi tay của tể tướng Sâu Róm. @Anh bảo vệ công chúa suốt hành trình đi tìm sức mạnh quả Thần để cứu Vương Quốc Sâu." };

	// X, Y positions, one row per level
	public static final IntPair[][] positions = {
			{ new IntPair(136, 188), new IntPair(137, 189),
					new IntPair(137, 189), new IntPair(137, 189) },
			{ new IntPair(59, 178),
					new IntPair(60, 179), new IntPair(60, 179),
					new IntPair(60, 179), new IntPair(60, 179) },
			{ new IntPair(76, 137), new IntPair(81, 143),
					new IntPair(81, 143), new IntPair(81, 143),
					new IntPair(81, 143) },
			{ new IntPair(116, 113), new IntPair(120, 118),
					new IntPair(120, 118), new IntPair(120, 118) },
			{ new IntPair(114, 93), new IntPair(119, 98),
					new IntPair(119, 98), new IntPair(119, 98) },
			{ new IntPair(161, 69), new IntPair(165, 75),
					new IntPair(165, 75), new IntPair(165, 75),
					new IntPair(165, 75) },
			{ new IntPair(126, 29), new IntPair(130, 34),
					new IntPair(130, 34), new IntPair(130, 34),
					new IntPair(130, 34) },
			{ new IntPair(68, 73), new IntPair(73, 77), new IntPair(73, 77),
					new IntPair(73, 77), new IntPair(73, 77) },
			{ new IntPair(37, 10), new IntPair(42, 15), new IntPair(42, 15),
					new IntPair(42, 15), new IntPair(42, 15) },
			{ new IntPair(37, 10) } };

	/**
	 * Has twelve names at indices 0 to 11, the same range as the two-digit speaker ids "00" to
	 * "11" used in the dialogue tables. The dialogue content agrees with that order: "01" lines
	 * address the princess, which is the text of index 0, while index 1 is the captain.
	 */
	public static final String[] wormNames = { "công chúa", "đội trưởng",
			"sâu tơ", "sâu gai", "sâu cát", "sâu đất", "sâu thần", "sâu nước",
			"sâu tuyết", "sâu đồng bằng", "sâu tể tướng", "sâu quỷ" };

	// Dialogue lines are { speaker id or "player", text }, one block per level
	public static final String[][][] storyDialogues = {
			{
					{ "01", "Công Chúa! Bọn phản loạn đã đi hướng khác.." },
					{ "00", "Đội trưởng! Chúng ta mau đi tiếp thôi." },
					{
							"01",
							"Đường đến núi Thần còn rất xa, Công Chúa nên tranh thủ nghỉ ngơi một lát." },
					{ "00", "Không sao đâu, ta vẫn còn sức. Đội trưởng hãy yên tâm!" } },
			{ { "player",
					"Khu rừng có nhiều gai độc nguy hiểm. Hãy cẩn thận!" }, },
			{ { "player", "Nơi này thật hoang vắng..." }, },
			{ { "player",
					"Hang động này là con đường duy nhất để lên đỉnh núi. Hang có nhiều mê cung và cạm bẫy, nếu không cẩn thận chúng ta sẽ có thể bị nhốt vĩnh viển ở nơi này!" }, },
			{ { "player",
					"Đường đi trên núi khá quanh co, thỉnh thoảng có gió lốc mạnh rất nguy hiểm. Hãy cẩn thận." }, },
			{ { "player",
					"Nghe nói, eo biển này có thủy quái rất hung tợn. Chúng ta phải cố gắng vượt qua eo biển thật nhanh trước khi thủy quái đến!" }, },
			{ { "player",
					"Thời tiết lạnh quá! Khắp nơi đã bị đóng băng, quanh đây nhiều dấu vết ma quái. Chúng ta phải cẩn thận." }, },
			{ { "00",
					"Không ngờ, chỉ một thời gian ngắn kinh thành đã hoang tàn như vậy...." }, },

			{ { "player",
					"Có thể tên Sâu Róm đang ở trong ngôi đền phía trước. Xung quanh có rất nhiều mắc ma nóng chảy. Hãy cẩn thận!" },

			},
			{ { "10",
					"Ư...a......a....ư.......a......grrrrr.....grrr" },
					{ "player",
							"Sâu Róm vẫn chưa chết, toàn thân hắn phát ra yêu khí rất mạnh...." },
					{ "10",
							"Aaaaaaaaaaaaaaaaa...........Gràoooo....gràooo..." } } };

	/**
	 * Has ten level blocks in the same layout as storyDialogues, with between one and eight lines
	 * each. Some blocks and lines end in a trailing comma, which Java accepts without adding an
	 * element, so these do not create empty entries. For example, the third block holds exactly
	 * one line, spoken by "04".
	 */
	public static final String[][][] battleDialogues = {
			{

					{ "02", "Đứng lại!!!!" },
					{
							"01",
							"Bọn này không phải quân phản loạn, nhưng có vẻ không phải là người tốt, công chúa hãy cẩn thận." },
					{
							"02",
							"Khà khà! Mỹ nhân, sao không đến dinh thự của tôi vui vẻ một lát? Người đâu, mau mời tiểu mỹ nhân về dinh thự cho ta!" },
					{ "01", "Kẻ nào tiến lại gần thì đừng trách ta." },
					{ "02", "Láo, tên này láo! Để xem ngươi có bãn lãnh gì mà dám cản ta." }, },
			{ { "03",
					"Công Chúa! Quốc vương đang chờ nàng ở kinh đô, hãy để tôi đưa công chúa về." },
					{ "01",
							"Hừ...Sâu Gai! ngươi phản bội anh em, bây giờ còn dám vác mặt đến đây gặp ta sao?" },
					{ "03",
							"Chúng chỉ là cỏ rác, ngươi bận tâm làm gì? Hãy giao công chúa cho ta, lúc đó ngươi sẽ thỏa sức mà hưởng phú quý suốt đời." },
					{ "01",
							"Ngươi mộng tưởng quá nhiều rồi! Tội của ngươi, hôm nay ta sẽ xử." },
					{ "03",
							"Ngươi thật ngoan cố! Đã vậy, ta sẽ giúp ngươi đoàn tụ với đồng đội của mình. Lính đâu!? Mau tiêu diệt phản tặc, bắt công chúa lại cho ta!" }, },
			{ { "04", "Grrrừuu....Graaàoo....Graaàoo.....Graaàoo...." }, },
			{

					{
							"00",
							"Phía trước có những hang động nhỏ, chắc chắn lối ra ở gần đó." },
					{ "01",
							"Công chúa hãy cẩn thận, chỗ này có vết tích do quái vật để lại." },
					{ "00", "Đội trưởng, coi chừng phía sau!!" },
					{ "05", "Graaàoo.... Graaàoo..... Graaàoo..." },
					{ "01", "Nguy hiểm quá! Công chúa hãy cẩn thận." },
					{
							"player",
							"Đầu quái vật quá cứng, chúng ta không thể tấn công trực diện được. Hãy tìm cách khác!" }, },

			{ { "06",
					"Khá! khá lắm! Các ngươi đến được đây, chắc chắn không phải kẻ tầm thường." },
					{ "player", "Ông là...." },
					{ "06", "Đây là nhà của ta, các ngươi cần gì ở vùng đất này." },
					{
							"01",
							"Thưa lão tiên! Vương quốc chúng tôi bị ác ma chiếm đánh, dân chúng lầm than. Để diệt trừ yêu ma chúng tôi cần phải mượn sức mạnh của quả Thần, chẳng hay lão thần tiên có thể ra tay giúp đỡ." },
					{
							"06",
							"Ta có thể dẫn các ngươi đến cây Thần, nhưng lãnh hội được sức mạnh của nó hay không còn tùy thuộc vào duyên cơ của mỗi người." },
					{
							"06",
							"Trước mặt các ngươi là Cây Thần, ngươi có thể lại gần đó. Nếu quả Thần chọn ngươi nó sẽ rơi gần ngươi. Hãy dùng quả Thần để chiến đấu với ta, nếu thắng ta ngươi sẽ có sức mạnh. Nếu không được chọn thì ngươi sẽ bị tiêu diệt." },
					{ "06",
							"Các ngươi sẵn sàng thử thách với số mệnh của mình hay chưa?" },
					{ "player", "Chúng tôi đã sẵn sàng! Lão tiên, xin hãy cẩn thận" } },

			{
					{
							"01",
							"Nước ở vùng này chảy mạnh và rất bất thường. Có thể có thủy quái xuất hiện, hãy thận trọng!" },
					{ "07", "Graàooo.......gràooo!!!!!" },
					{ "00", "Thủy quái!!! Cẩn thận...." },
					{ "01",
							"Con quái vật này rất mạnh, chúng ta khó mà diệt được nó." },
					{ "00",
							"Hy vọng sức mạnh quả thần có thể đối phó với nó." }

			},
			{

					{ "08","Gràooo....Con bé kia, đứng lại! Ngươi và Sâu Táo có quan hệ gì với nhau?",},

					{ "00", "Ông là ai? Sao lại biết cha ta?" },

					{ "08","Hahaha, 20 năm trước.... cha ngươi đã lấy đi ta sợi dây truyền Trị Quốc và khiến ta phải đến nơi lạnh giá này. Bây giờ, con của hắn đeo sợi dây chuyền đứng trước mặt ta. Ngươi nghĩ xem ta sẽ phải làm gì! Hahahaha!",},

					{ "01","Công chúa! Hãy sử dụng sức mạnh của quả thần để đối phó hắn." } },

			{

					{ "09","Chà chà, công chúa đã về sao không báo để chúng tôi đón tiếp theo nghi lễ!" },

					{ "player","Hừ! Ngươi có tư cách để nói chuyện với ta sao? Ngươi chỉ vì phú quý mà bán rẻ sức mạnh quả Thần để phục vụ cho quỷ dữ. Hôm nay, ta dùng chính nguồn sức mạnh quả Thần mà đòi lại công đạo!", },

					{ "09","Hahaha, khẩu khí khá lắm. Để xem bản lĩnh các ngươi đến đâu!" } },

			{

					{ "10","Công chúa, nàng đã đến. Ta rất nhớ nàng." },

					{ "00","Phản tặc! Ngươi giết hại cha ta để cướp ngôi. Hôm nay, ngươi sẽ phải đền tội." },

					{ "10","Các ngươi non lắm, chưa phải là đối thủ của ta đâu!" }

			}, { { "player", "Hắn....hắn...đã biến thành quỷ....Nguy hiểm quá!" }, }, };

	/**
	 * Has ten level blocks, but only blocks 0 and 2 hold a line. The other eight are empty arrays
	 * of length zero, so any read of a block has to check its length before taking element 0.
	 */
	public static final String[][][] introDialogues = {
			{ { "00", "Đội trưởng, hãy để tôi giúp một tay." }, },

			{},

			{ { "00", "Có quái vật! Nguy hiểm!!" }, },

			{},

			{},

			{},

			{},

			{},

			{},

			{} };

	/**
	 * Has ten level blocks, and only block 2 holds a line, spoken by "01". Every other block has
	 * length zero. Block 2 of introDialogues also holds a line, so level 2 is the one level with
	 * text in both tables.
	 */
	public static final String[][][] escapeDialogues = {
			{}, {}, { { "01",
					"Để tôi đối phó với con quái vật này. Công Chúa, hãy mau chạy!" },
			},

			{},
			{},
			{},
			{},
			{},
			{},
			{} };

	/**
	 * Has ten level blocks, each with one or two lines. Block 4 mixes the speaker "06" with
	 * "player", and block 9 opens with "11", the last id that wormNames covers.
	 */
	public static final String[][][] victoryDialogues = {

			{ { "player",
					"Tên mập đã chạy về dinh thự của hắn! Chúng ta mau đi khỏi đây, trước khi bọn chúng quay lại." },

			},

			{ { "player",
					"Tên phản bội đã chết. Chúng ta mau ra khỏi rừng!" }, },

			{ { "player",
					"Con quái vật đã bỏ đi. Hãy mau đến hang động phía trước." },

			},

			{ { "player",
					"Quái vật đã bỏ chạy. Cuối đường của hang động bên phải có lối ra, chúng ta hãy mau đến đó." },

			},

			{ { "06",
					"Tốt lắm, quả Thần đã chọn ngươi! Hãy luôn sử dụng nguồn sức mạnh này khi gặp nguy hiểm. Bây giờ hai ngươi có thể xuống núi để thực hiện sứ mệnh của mình!" },
					{ "player", "Đa tạ lão tiên." },

			},

			{ { "player",
					"Con thủy quái đã chạy ra biển. Nơi này khá nguy hiểm, chúng ta không nên ở lâu!" }, },

			{ { "01",
					"Kinh thành đang ở phía trước. Tôi biết một lối đi bí mật vào thành! Công chúa hãy mau theo tôi." }, },

			{ { "09",
					"Hự....hự....Ta đã....quá coi thường.....các ngươi.....A....a.......a...." },
					{ "player",
							"Sâu Róm không có trong kinh thành, hắn đang ở núi Ma, chúng ta hãy mau đến đó tìm hắn." } },

			{ { "00",
					"Tên phản tặc đã bị tiêu diệt, chúng ta hãy trở về vương quốc!" }

			},

			{ { "11", "Gràoooo...............Gràoo..........................." },
					{
							"01",
							"Quái vật đã chết. Hang này sắp sập rồi, công chúa hãy theo tôi..." }

			}, };

	/**
	 * Has ten level blocks, each with one to three lines. Blocks 2 to 6 each repeat the same
	 * single "player" line word for word, so a change to that wording has to be made in all five
	 * blocks to stay consistent.
	 */
	public static final String[][][] captiveDialogues = {
			{ { "02", "Trói chúng tại, đưa về dinh thự!" }, },

			{ { "03",
					"Lính đâu, đưa công chúa về kinh thành." },
					{ "00", "Thả ta ra!.......Thả ta ra!" }, },

			{
					{ "player", "Chết ta..aaaaa.....aa......a........" },

			},
			{

					{ "player", "Chết ta..aaaaa.....aa......a........" },

			},
			{

					{ "player", "Chết ta..aaaaa.....aa......a........" },

			},
			{

					{ "player", "Chết ta..aaaaa.....aa......a........" },

			},
			{

					{ "player", "Chết ta..aaaaa.....aa......a........" },

			},
			{

					{
							"09",
							"Sức chỉ vậy mà đấu với ta sao !? Lính đâu, trói bọn chúng lại." },
					{ "00", "Tên phản tặc....mau thả ta ra! Thả ta ra!" },

			},
			{

					{
							"10",
							"Ta cho nàng cơ hội cuối. Làm vợ ta hoặc bị giam vĩnh viễn dưới ngục tối!" },
					{ "00", "Đừng có mơ! Ta thà chết chứ không theo tên gian ác như ngươi đâu." },
					{ "10", "Lính đâu, giam cô ta vào ngục!" } },
			{

					{ "player", "Aaaaaaaaa ...aaa.....aa......... a........" },
					{ "11", "Grừu....Gràoooo. ..... Gràoooo...." } },
	};

	/**
	 * Has five messages. The first three name the same three items, in the same order, as the
	 * three entries of itemUseDescriptions, so index i refers to the same item in both arrays for
	 * i from 0 to 2. Indices 3 and 4 have no matching description.
	 */
	public static final String[] itemFoundMessages = {
			"Chúc mừng bạn đã trúng 1 cái nón Bảo hiểm. Nón bảo hiểm đã lưu trong túi đồ.",
			"Chúc mừng bạn đã trúng 1 bình thuốc. Hãy sử dụng thuốc khi bạn bị trúng độc. Bình thuốc đã được lưu trong túi đồ.",
			"Chúc mừng bạn đã trúng 1 Đôi cánh! Bạn có thể bay qua mọi hố sâu vực thẳm khi sử dụng cánh. Đôi cánh đã được lưu trong túi đồ!",
			"Chúc mừng bạn đã trúng 1 túi vàng ",
			"Chúc mừng bạn đã trúng 10 quả trứng may mắn" };

	/**
	 * Has three entries, one per shop item, with the same item order as the first three
	 * itemFoundMessages. Each text states how many units one purchase gives: 2, 3 and 1.
	 */
	public static final String[] itemUseDescriptions = {
			"Nón bảo hiểm dùng để phá gốc cây cản đường, và nhân đôi lực tấn công khi ăn quả thần. Một lần mua được 2 nón.",
			"Bình thuốc dùng để giải độc nấm, giúp bạn trở lại trạng thái bình thường. Một lần mua được 3 bình.",
			"Cánh thiên thần giúp bạn bay qua mọi hố sâu, vực thẳm và chông gai.Một lần mua được 1 cái." };

	/**
	 * Has three labels at indices 0 to 2.
	 */
	public static final String[] readyLabels = { "bắt đầu", "sẵn sàng",
			"chuẩn bị" };

	/**
	 * Has three rows of five strings each. Several hints are empty strings, which keeps every row
	 * at five entries so that a column index means the same slot in all rows. The non-empty texts
	 * embed "{i}" and "@" markers, which must stay intact when the wording changes.
	 */
	public static final String[][] hintTexts = {
			{ "{i}@Ăn lá cây, để tăng chiều dài cho sâu, muốn vượt qua màn chơi bạn phải đạt đủ đốt chiều dài theo theo yêu cầu ở góc trên trái của màn hình. @{i}@Ăn táo để có sức mạnh tiêu diệt quái vật và phá hủy các gốc cây.@{i}@Cổng Dịch Chuyển Tức Thời giúp di chuyển nhanh từ vùng này sang vùng khác.",
					"@{i}@Ăn nấm sẽ có cơ hội được thưởng một lượt chơi hoặc cũng có thể bị trúng các loại độc đi ngược, đi chậm, đi nhanh. Nếu trúng độc bạn có thể sử dụng thuốc giải trong cửa hàng.@{i}@Lấy trứng sẽ có cơ hội tham gia chơi đập trứng để lấy các vật phẩm hỗ trợ. @{i}@Với 500 đồng vàng bạn được đập trứng một lần.",
					"@{i}@Lấy được nải chuối, bạn sẽ được tham gia màn chơi ăn chuối trúng thưởng vật phẩm. @{i}@Ăn 1 lá lớn, sâu sẽ tăng 2 đốt chiều dài.",
					"@{i}@Cố gắng ăn các trái táo để có sức mạnh tiêu diệt kẻ thù. Chú ý tránh xa đầu của kẻ thù vì bạn có thể sẽ bị chúng tấn công.",
					"" },

			{ "@{i}@Cổng Dịch Chuyển Tức Thời giúp di chuyển nhanh từ vùng này sang vùng khác.",
					"", "@{i}@Sâu sẽ bị mất đốt khi sâu đi vào bẫy chông. @{i}@ Tuy nhiên, sâu có thể đi qua bẫy chông lúc không có gai nhọn.",
					"", "" },

			{ "", "", "@{i}@Tia sét dùng để phá các tảng đá to cản đường.@{i}@",
					"@{i}@Gió lốc rất nguy hiểm, chúng di chuyển tự do trong màn chơi và tàn phá tất cả mọi thứ trên đường đi.@{i}@Muốn phá hủy gió lốc bạn phải dùng nón bảo hiểm hoặc ăn táo, sau đó tấn công nó.",
					"@{i}@Hố cát rất nguy hiểm, nếu đi vào sẽ bị hút xuống hố và chết ngay lập tức. Hãy cẩn thận!" } };

	/* DATA FOR OBSTACLES IN EACH LEVEL */

	// One row per level, each sequence ends with -1
	public static final byte[][] obstacleSequences = {
			{ 13, 13, 15, -1 },
			{ 15, 15, 15, 15, -1 },
			{ 15, 18, 18, 18, -1 },
			{ 18, 18, 20, -1 },
			{ 20, 20, 23, -1 },
			{ 23, 23, 23, 23, -1 },
			{ 23, 23, 25, 25, -1 },
			{ 25, 25, 28, 28, -1 },
			{ 28, 28, 28, 28, -1 },
			{ -1 } };

	/* DATA FOR GAMEPLAY */

	public static final int[] levelSpeeds = { 120, 120, 150, 150, 180, 180,
			210, 210, 240, 240 };

	/**
	 * Has ten entries, one per level, rising from 3 to 7 and stepping up every second level. The
	 * lowest value, 3, equals the threshold in warningMessages below which the player loses.
	 */
	public static final byte[] levelStartLengths = { 3, 3, 4, 4, 5, 5, 6, 6, 7,
			7 };

	/**
	 * Has ten entries, and each is exactly twice the start length at the same index. For example,
	 * level 4 starts at 5 and targets 10, and level 8 starts at 7 and targets 14. Keeping this
	 * pairing means that when one array is edited, the other has to be edited with it.
	 */
	public static final byte[] levelTargetLengths = { 6, 6, 8, 8, 10, 10, 12,
			12, 14, 14 };

	/**
	 * Holds nine values, so its valid indices are 0 to 8, one fewer than the ten-entry per-level
	 * arrays above. Values 0, 4 and 8 are all 150000.
	 */
	public static final int[] levelScoreGoals = { 150000, 143457, 115164,
			60031, 150000, 90057, 170820, 165065, 150000 };

	/**
	 * Two strings: a title, then a body that names keys 2, 4, 6 and 8 or the arrow keys for moving
	 * up, down, left and right.
	 */
	public static final String[] controlHelp = {
			"Điều khiển",
			"Dùng các phím 2,4,6,8 hoặc các phím mũi tên tương ứng để điều khiển sâu đi lên, xuống, trái, phải." };
	/**
	 * Uses the same title-and-body pair as controlHelp. The body says the worm loses a segment on
	 * each collision with an obstacle, and that the game is lost once its length drops below 3.
	 */
	public static final String[] warningMessages = {
			"Chú ý:",
			"Sâu sẽ bị mất đốt khi va chạm vào chướng ngại vật. Bạn sẽ bị thua cuộc nếu đốt chiều dài nhỏ hơn 3." };

	/**
	 * Two elements in the same pair layout as controlHelp, but with the first slot left as an
	 * empty string and only the second holding the tip text.
	 */
	public static final String[] appleTips = {
			"",
			"Sau khi ăn táo bạn sẽ biến hình và có sức mạnh, hãy thử phá các gốc cây." };

	/**
	 * Uses the same two-slot layout as appleTips, with an empty first slot. The second slot tells
	 * the player to keep eating leaves until the worm reaches the length shown in the top-left
	 * corner of the screen.
	 */
	public static final String[] leafTips = {
			"",
			"Hãy tiếp tục ăn lá sao cho sâu đủ đốt chiều dài như yêu cầu ở góc trên trái màn hình để mở ra cánh cửa sang vùng đất tiếp theo." };

}
