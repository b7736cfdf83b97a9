/*
 * Holds five constant lookup tables of CodeEntry pairs, built once when the class is initialized.
 * There are no methods, so all use of the tables happens in code that reads these arrays by index.
 * Each table is split into consecutive blocks of 16, 8 or 4 entries. In every block, the first
 * value of the opening entry is the base-two logarithm of the block length: 4 for 16, 3 for 8 and
 * 2 for 4. Across all tables, first values range from 2 to 16 and second values from -32767 to 9.
 * The patterns are shared: tableTwo starts with all 288 entries of tableOne, and tableFour starts
 * with all 80 entries of tableThree, so a change to a repeated block must be made to every copy of
 * it.
 */
package unnamed;

/**
 * The class has only static fields, so no instance is needed. Each element is built with its own
 * new CodeEntry, so two entries holding equal pairs are still distinct objects, and == between
 * them is false. The fields are final, which fixes each array reference but not its contents: any
 * code can store into an element, and every reader of that table then sees the change.
 */
public class CodeTables {
	/**
	 * tableOne has 288 entries: three 16-entry blocks, then eight more 16-entry blocks, twelve
	 * 8-entry blocks and four 4-entry blocks, with boundaries at 48, 176, 272 and 288. Every
	 * negative second value follows from its first value n as 1 - 2^(n-1): for example, (4, -7)
	 * since 2^3 = 8, and (16, -32767) since 2^15 = 32768. The first three blocks hold (4, 0), (5,
	 * 3) and then n = 3 through 16. Later blocks insert (7, 5) and (10, 9) and drop pairs from the
	 * long run to keep their length. Every block here ends with (16, -32767).
	 */
	public static final CodeEntry[] tableOne = new CodeEntry[] { 
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(3, -3), new CodeEntry(4, -7),
			new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63), new CodeEntry(8, -127),
			new CodeEntry(9, -255), new CodeEntry(10, -511), new CodeEntry(11, -1023), new CodeEntry(12, -2047),
			new CodeEntry(13, -4095), new CodeEntry(14, -8191), new CodeEntry(15, -16383), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(3, -3), new CodeEntry(4, -7),
			new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63), new CodeEntry(8, -127),
			new CodeEntry(9, -255), new CodeEntry(10, -511), new CodeEntry(11, -1023), new CodeEntry(12, -2047),
			new CodeEntry(13, -4095), new CodeEntry(14, -8191), new CodeEntry(15, -16383), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(3, -3), new CodeEntry(4, -7),
			new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63), new CodeEntry(8, -127),
			new CodeEntry(9, -255), new CodeEntry(10, -511), new CodeEntry(11, -1023), new CodeEntry(12, -2047),
			new CodeEntry(13, -4095), new CodeEntry(14, -8191), new CodeEntry(15, -16383), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(16, -32767),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(16, -32767),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(16, -32767),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(16, -32767) 
	};

	/**
	 * tableTwo repeats tableOne exactly for its first 288 entries. It then appends three more
	 * 4-entry blocks of (2, 0), (5, 3), (7, 5), (16, -32767), for 300 entries and seven 4-entry
	 * blocks in all. For any index below 288 both tables hold equal pairs, and indexes 288 to 299
	 * exist only here; indexing tableOne at 288 or above throws ArrayIndexOutOfBoundsException. A
	 * change made to the shared prefix of only one table breaks that equality.
	 */
	public static final CodeEntry[] tableTwo = new CodeEntry[] { 
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(3, -3), new CodeEntry(4, -7),
			new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63), new CodeEntry(8, -127),
			new CodeEntry(9, -255), new CodeEntry(10, -511), new CodeEntry(11, -1023), new CodeEntry(12, -2047),
			new CodeEntry(13, -4095), new CodeEntry(14, -8191), new CodeEntry(15, -16383), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(3, -3), new CodeEntry(4, -7),
			new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63), new CodeEntry(8, -127),
			new CodeEntry(9, -255), new CodeEntry(10, -511), new CodeEntry(11, -1023), new CodeEntry(12, -2047),
			new CodeEntry(13, -4095), new CodeEntry(14, -8191), new CodeEntry(15, -16383), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(3, -3), new CodeEntry(4, -7),
			new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63), new CodeEntry(8, -127),
			new CodeEntry(9, -255), new CodeEntry(10, -511), new CodeEntry(11, -1023), new CodeEntry(12, -2047),
			new CodeEntry(13, -4095), new CodeEntry(14, -8191), new CodeEntry(15, -16383), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(16, -32767),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(16, -32767),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(16, -32767),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(16, -32767),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(16, -32767),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(16, -32767),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(16, -32767),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(16, -32767) 
	};

	/**
	 * tableThree has 80 entries: two 16-entry blocks followed by six 8-entry blocks, with
	 * boundaries at 32 and 80. Unlike tableOne, no pair here has second value -3 or first value
	 * 16. The 16-entry block is (4, 0), (5, 3), (7, 5), (10, 9), then n = 4 through 15 with second
	 * value 1 - 2^(n-1), ending at (15, -16383). The 8-entry block keeps the same opening pairs,
	 * with (3, 0) in place of (4, 0), and stops at (7, -63). Its largest first value is therefore
	 * 10.
	 */
	public static final CodeEntry[] tableThree = new CodeEntry[] { 
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511), new CodeEntry(11, -1023),
			new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(14, -8191), new CodeEntry(15, -16383),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511), new CodeEntry(11, -1023),
			new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(14, -8191), new CodeEntry(15, -16383),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63) 
	};

	/**
	 * tableFour is tableThree's 80 entries followed by four more 8-entry blocks of the same shape,
	 * for 112 entries in all: two 16-entry blocks over indexes 0 to 31 and ten 8-entry blocks over
	 * 32 to 111. For k from 0 to 9, index 32 + 8k is always (3, 0) and index 39 + 8k is always (7,
	 * -63). Because the added blocks are copies, length is the only difference from tableThree,
	 * and any index under 80 gives the same pair in both.
	 */
	public static final CodeEntry[] tableFour = new CodeEntry[] { 
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511), new CodeEntry(11, -1023),
			new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(14, -8191), new CodeEntry(15, -16383),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511), new CodeEntry(11, -1023),
			new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(14, -8191), new CodeEntry(15, -16383),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63) 
	};

	/**
	 * tableFive has 196 entries: four 16-entry blocks (indexes 0 to 63), seven 8-entry blocks (64
	 * to 119) and nineteen 4-entry blocks (120 to 195). Its 16-entry block opens like tableOne's
	 * later blocks with (4, 0), (5, 3), (7, 5), (3, -3), (10, 9). It then runs n = 4 through 14
	 * and ends at (14, -8191) rather than (16, -32767). The 8-entry blocks match tableThree's
	 * exactly. The 4-entry blocks are (2, 0), (5, 3), (7, 5), (10, 9), so from index 120 onward no
	 * second value is negative.
	 */
	public static final CodeEntry[] tableFive = new CodeEntry[] { 
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(14, -8191),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(14, -8191),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(14, -8191),
			new CodeEntry(4, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(3, -3),
			new CodeEntry(10, 9), new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31),
			new CodeEntry(7, -63), new CodeEntry(8, -127), new CodeEntry(9, -255), new CodeEntry(10, -511),
			new CodeEntry(11, -1023), new CodeEntry(12, -2047), new CodeEntry(13, -4095), new CodeEntry(14, -8191),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(3, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(4, -7), new CodeEntry(5, -15), new CodeEntry(6, -31), new CodeEntry(7, -63),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9),
			new CodeEntry(2, 0), new CodeEntry(5, 3), new CodeEntry(7, 5), new CodeEntry(10, 9) 
	};
}
