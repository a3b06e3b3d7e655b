/*
 * Builds a Swing window holding a grid of cells, reaching nearly every member it uses through
 * method handles looked up at run time rather than through direct calls. The static initializer
 * fills an index table of small ints, decodes a string table with AES, DES, Blowfish or a
 * repeating XOR, and copies the results into call specs. Each private wrapper method links one
 * call once through the bootstrap method, caches the resulting call site or linking error in its
 * own Linkage slot, and invokes the site's target. The constructor uses these wrappers to build
 * rows of cells, lay them out, add their views to the content pane, install a game object and
 * register a key listener.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.KeyListener;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JFrame;

public class lIIl extends JFrame {
	/**
	 * Index table read by every other member; it must be filled first, because all array sizes,
	 * array indexes and the cipher mode come from it.
	 */
	private static int[] constants;
	public static ArrayList<ArrayList<lIlI>> lIIIIll;
	/**
	 * Nothing in this class reads or writes this field or height by name.
	 */
	public static int width;
	/**
	 * Field types for bootstrap specs that describe field access, chosen by a decimal index in the
	 * spec's third part; four entries, index 0 to 3.
	 */
	private static Class[] classes;
	/**
	 * Seventeen call specs, indexed by the numeric name each wrapper passes to the bootstrap
	 * method, for example "7" selects entry 7.
	 */
	private static String[] bootstrapSpecs;
	/**
	 * Sixteen encoded entries in pairs, text at even and key at odd index; set to null once
	 * initStrings has used them.
	 */
	private static String[] rawParts;
	public static final long serialVersionUID = -2542001418764869760L;
	public static int height;
	
	/**
	 * Eighteen decoded strings; entry 0 is the separator the bootstrap method splits specs on, the
	 * others are copied into bootstrapSpecs.
	 */
	private static String[] strings;
	  
	/**
	 * The order is required: each step reads what the one before it produced, and the two final
	 * setters need the bootstrap method, which reads strings, bootstrapSpecs and classes.
	 */
	static
	{
		initConstants();
		loadSourceParts();
		initStrings();
		initBootstrapSpecs();
		setWidth(constants[0]);
		setHeight(constants[0]);
	}

  // The encoded string table, between "ä" and the last "ü", split on "ö"
  private static void loadSourceParts() {
	 
    String table = "ämsmPTsH99Q22dn10LZjSpQ==öptv7NSmSzV6öKrgBZWSc9ZE5ka/YuaUjPbEQ5Oa4Il9/yit1UWpJhpZs4e0OqLSEsIvGkG1GFr6eq4b6voptcGdUVmmi9wAWGA==ö8JP4DzLIYnEZör3Vc5e3tjYXCPVmN6zYXWSfj9VC0oYePcUo3GBAqhss=öVrJHyZfXRFDöKgQAG0VdMT8jMjJueVQeTSwuPCI=öFMIwf5TVDZöRvTIk8PRoA39AqqiRetRYx8yn/dMa0I8QEAITqgOSp90k2sReQVqPzCgJHcMHUBRHbeij6/M8DIsnY07ouB8WJC20XSzN9Qp5cYq4WsgAGY=övl429VG5ö+EiJ1LKLfov3CpRiOrJNKglaVfAQ13qAkE7FNuQwAFE=öb86k3JHfgö/gZoAs2Q87QFtCqi7oYF5mG8hACq+Pxr2PgU1NfeDFlUQxjfzrGFJUEE/F/LV5tL+tzX6fJawa55ydIHmSwiAQ==öpJX8HblhPTPö+i0VKL1o54g9bPpMOLw9bfWOqFbAVMPhmN+oO96haFh8z06ZZvvxR2Y9L0UmRkGEYzZ+cVDK7pA=ökU8CI8yLLdü";

     // Adding constants[4], which is 1, skips the one-character opening marker so the first part
     // starts at the character after it.
     rawParts = table.substring(table.indexOf("ä") + constants[4], table.lastIndexOf("ü")).split("ö");
  }
  
  /**
   * Each entry is a fixed small number; the shifts work out as 1<<1 = 2, 1<<(1<<1) = 4,
   * 1<<(1<<(1<<1)) = 16, 3<<2 = 12, 3<<1 = 6 and 1<<3 = 8.
   */
  private static void initConstants()
  {
    constants = new int[20];
    constants[0] = 20;
    constants[1] = 0;
    constants[2] = " ".length() << " ".length();
    constants[3] = 10;
    constants[4] = " ".length();
    constants[5] = "   ".length();
    constants[6] = " ".length() << (" ".length() << " ".length());
    constants[7] = 5;
    constants[8] = 17;
    constants[9] = " ".length() << (" ".length() << (" ".length() << " ".length()));
    constants[10] = 11;
    constants[11] = "   ".length() << (" ".length() << " ".length());
    constants[12] = 7;
    constants[13] = "   ".length() << " ".length();
    constants[14] = 9;
    constants[15] = " ".length() << "   ".length();
    constants[16] = 13;
    constants[17] = 14;
    constants[18] = 15;
    constants[19] = 18;
  }

  private static boolean lessOrEqual(int a, int b)
  {
    return a <= b;
  }

  // Resolves an invokedynamic call site from the spec stored at the given index
private static CallSite bootstrap(MethodHandles.Lookup lookup, String info, MethodType methodType)
      throws NoSuchMethodException, IllegalAccessException {
    try {
      // The name string carries the spec index, so name "5" splits bootstrapSpecs[5] on the
      // separator in strings[0]; a spec with fewer than four parts throws and leaves as a
      // BootstrapMethodError.
      String[] parts = bootstrapSpecs[Integer.parseInt(info)].split(strings[constants[1]]);

      // The first part is a class name loaded by Class.forName, and the second is the member name
      // looked up in that class.
      Class clazz = Class.forName(parts[constants[1]]);
      String name = parts[constants[4]];
      MethodHandle method = null;
	          // The length of the fourth part, not its content, picks the kind of lookup: 0 to 2
	          // are methods, 3 to 5 are field accessors and anything longer is a static setter.
	          int len = parts[constants[5]].length();

      // For methods the third part is a JVM method descriptor, resolved with this class's loader.
      if (lessOrEqual(len, constants[2])) {         
       MethodType targetMethodType = MethodType.fromMethodDescriptorString(parts[constants[2]], lIIl.class.getClassLoader());
        
        // A fourth part of length 2 gives a virtual method, whose handle takes the receiver as
        // first argument; lengths 0 and 1 give a static method.
        if (equal(len, constants[2])) {
          method = lookup.findVirtual(clazz, name, targetMethodType);
        } else {
          method = lookup.findStatic(clazz, name, targetMethodType);
        }
      } 
      else
      {
        // For fields the third part is an index into classes, so "0" gives int.class and "1" gives
        // ArrayList.class.
        Class fieldType = classes[Integer.parseInt(parts[constants[2]])];

        // Length 3 gives an instance getter, 4 a static getter, 5 an instance setter; for example
        // a fourth part of four characters with third part "1" yields a static getter of an
        // ArrayList field.
        if (equal(len, constants[5])) {
          method = lookup.findGetter(clazz, name, fieldType);
        } else if (equal(len, constants[6])) {
          method = lookup.findStaticGetter(clazz, name, fieldType);
        } else if (equal(len, constants[7])) {
          method = lookup.findSetter(clazz, name, fieldType);
        } else {
          method = lookup.findStaticSetter(clazz, name, fieldType);
        }
      }

      // A constant site keeps the handle as its target for good, so each wrapper's cached site
      // calls the same member on every use.
      return new ConstantCallSite(method);
    } catch (Exception e) {
      // Every failure, including a bad index, an unknown class or a missing member, leaves as a
      // BootstrapMethodError wrapping the cause.
      throw new BootstrapMethodError(e);
    }
  }
  
  /**
   * Base64-decodes the text, reads the bytes as UTF-8 characters, then XORs each character with
   * the key character at its position modulo the key length.
   */
  private static String decodeXor(String cipherText, String key) {

    cipherText = new String(
        Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder stringBuilder = new StringBuilder();
    char[] keys = key.toCharArray();
    
    int ki = constants[1];
    
    for (char c : cipherText.toCharArray()) {
      // With a 3-character key, characters 0, 1, 2 use key characters 0, 1, 2 and character 3
      // starts again at key character 0.
      stringBuilder.append((char)(c ^ keys[(ki++ % keys.length)]));
    }
    return String.valueOf(stringBuilder);
  }
  
/**
 * Derives a 32-byte AES key from the SHA-256 digest of the key text, then decrypts the
 * Base64-decoded input with the provider's default AES mode and padding.
 */
private static String decryptAes(String encrypted, String key) {
    try {
	      SecretKeySpec secretKeySpec = new SecretKeySpec(
	        MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
	      Cipher aesImpl = Cipher.getInstance("AES");
	      // constants[2] is 2, the value of Cipher.DECRYPT_MODE; the DES and Blowfish methods pass
	      // the same value.
	      aesImpl.init(constants[2], secretKeySpec);
	      return new String(
	        aesImpl.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), 
	        StandardCharsets.UTF_8);
	    } catch (Exception exc) {
      // A decryption failure is only printed; the method then returns null, so the matching
      // strings entry is null and any later use of it fails.
      exc.printStackTrace();
    }
    return null;
  }
  
  /**
   * The destination and source indexes are shuffled, so bootstrapSpecs[16] receives strings[1],
   * bootstrapSpecs[0] receives strings[13] and bootstrapSpecs[4] receives strings[17]; strings[0]
   * goes to no spec, since it serves as the separator.
   */
  private static void initBootstrapSpecs() {
	  
	  // Seventeen slots, 0 to 16, matching the highest spec name "16" used by the wrappers.
	  bootstrapSpecs = new String[constants[8]];
	  
	bootstrapSpecs[constants[9]] = strings[constants[4]];
	
	 bootstrapSpecs[constants[10]] = strings[constants[2]];
    
    bootstrapSpecs[constants[4]] = strings[constants[5]];
    		
    bootstrapSpecs[constants[11]] = strings[constants[6]];
    
    bootstrapSpecs[constants[5]] = strings[constants[7]];
    
		bootstrapSpecs[constants[12]] = strings[constants[13]];
	 
		 bootstrapSpecs[constants[13]] = strings[constants[12]];
	 
	    
	    bootstrapSpecs[constants[14]] = strings[constants[15]];
	 
	    bootstrapSpecs[constants[7]] = strings[constants[14]];
	    
	    bootstrapSpecs[constants[3]] = strings[constants[3]];
	 
	    bootstrapSpecs[constants[16]] = strings[constants[10]];
	    
	    bootstrapSpecs[constants[17]] = strings[constants[11]];
	    bootstrapSpecs[constants[1]] = strings[constants[16]];
	    bootstrapSpecs[constants[18]] = strings[constants[17]];
	    bootstrapSpecs[constants[2]] = strings[constants[18]];
	    bootstrapSpecs[constants[15]] = strings[constants[9]];
	    bootstrapSpecs[constants[6]] = strings[constants[8]];
	    
	 classes = new Class[constants[6]];
	   
	    classes[constants[2]] = I.class;
	    classes[constants[4]] = ArrayList.class;
	    classes[constants[1]] = int.class;
	    classes[constants[5]] = llI.class;
  }

  private static boolean equal(int a, int b)
  {
    return a == b;
  }

  /**
   * Builds the grid model first, then shows it; the second loop reads the rows that the first loop
   * stored.
   */
  public lIIl() 
  {
	  // Stores a fresh empty list through spec "2", which grid(), gridList(), gridView() and
	  // gridSnapshot() then read back through spec "5".
	  initGrid(new ArrayList<ArrayList<lIlI>>());
	  
    // The loop condition is y < gridHeight(), so a height of 0 adds no rows; each pass builds one
    // row with gridWidth() cells.
    for (int y = constants[1]; !greaterOrEqual(y, gridHeight()); y++) {
      ArrayList<lIlI> row = new ArrayList<lIlI>();
      for (int x = constants[1]; !greaterOrEqual(x, gridWidth()); x++) {
        addCell(row, new lIlI(new I(constants[2])));
      }
      // The row is appended only after it is complete, so the grid holds rows of equal length.
      addRow(grid(), row);
    }
    
    // GridLayout with 20 rows, 20 columns and no gaps; the cells fill it in the order the loop
    // adds them.
    setLayout(contentOf(this), (new GridLayout(constants[0], constants[0], constants[1], 
        constants[1])));

    // rowCount() and gridHeight() both link spec "4", and columnCount() and gridWidth() both link
    // spec "3", so these bounds match the first loop; here the outer index picks a row and the
    // inner index picks a cell in it.
    for (int x = constants[1]; !greaterOrEqual(x, rowCount()); x++)
      for (int y = constants[1]; !greaterOrEqual(y, columnCount()); y++) {
    	// The same cell is fetched three times through separate wrappers, each with its own cache
    	// slot but the same spec "7" for list access and "5" for the grid.
    	setupCell((lIlI) cellAt((ArrayList) rowAt(gridList(), x), y));
    	attachCell((lIlI) tileAt((ArrayList) gridRowAt(gridView(), x), y));
        addComponent(contentPane(this), wrap(unwrap((lIlI) itemAt((ArrayList) valueAt(gridSnapshot(), x), y))));
      }

    // Runs after every cell has been added, so the installed llIl, built from an lIII with 10 and
    // 10, is created when the grid is full.
    install(new llIl(new lIII(constants[3], constants[3])));

    // Registers a new KeyHandler on this frame through spec "16".
    addKeyListener(this, new KeyHandler());
  }
  
  /**
   * Each call pairs a ciphertext with its key: rawParts entries 0 to 15 fill strings 0 to 7, and
   * inline literal pairs fill strings 8 to 17.
   */
  private static void initStrings()  
  {
    strings = new String[constants[19]];
    // Entry 0 must decode correctly, since the bootstrap method splits every spec on it.
    strings[constants[1]] = decryptAes(rawParts[constants[1]], rawParts[constants[4]]);
    strings[constants[4]] = decryptAes(rawParts[constants[2]], rawParts[constants[5]]);
    strings[constants[2]] = decryptAes(rawParts[constants[6]], rawParts[constants[7]]);
   // Only this entry and three of the inline ones use the XOR decoder; the rest use block ciphers.
   strings[constants[5]] = decodeXor(rawParts[constants[13]], rawParts[constants[12]]);
    
    strings[constants[6]] = decryptAes(rawParts[constants[15]], rawParts[constants[14]]);

    
   strings[constants[7]] = decryptAes(rawParts[constants[3]], rawParts[constants[10]]);
    strings[constants[13]] = decryptAes(rawParts[constants[11]], rawParts[constants[16]]);
    
    strings[constants[12]] = decryptDes(rawParts[constants[17]], rawParts[constants[18]]);
    

    strings[constants[15]] = decryptBlowfish("0BgJyWjjYuNoean2w62ARJUmpuBhviPPqrw5kMhmKlME4EV07ouL1pydE/IHxVAR", "NFnwa4X93WL");
    		
    strings[constants[14]] = decryptBlowfish("EYwCgSA47ajqlUJUu+8v4fi1kBwySWWg", "VLa4jWLMzSA");

    strings[constants[3]] = decryptBlowfish("4ZWXUI+X5Wt4Pn3gb2iJDPllGk7F41Xw", "J7oEXLQp7Db");
			
    strings[constants[10]] = decryptAes("raMot/d+q/mcdfGRdxm7cA==", "UwpUNjTj");
	    
    strings[constants[11]] = decodeXor("JyI0fXcwHBclOAJoWXtMLDs=", "KkX4TCmbDJg");
    
    strings[constants[16]] = decodeXor("CyxwPU8gOS4eIEJmRB1BKRQvKA==", "ge9QlWPJjHaV");
	    
    strings[constants[17]] = decryptDes("k4lcBQkprzjrMMLdeMICCttr5FkHcd0f", "MzIn0kPVdp");

    strings[constants[18]] = decodeXor("JAcxXGs1IHgPDSQiWwFrIRFJPjww", "HNx0HYi1FD");
      
    strings[constants[9]] = decryptDes("ePp/Z6l+Q8BaDTBPt6yZKjyK4g0J9AvgQPDTwOFp48LzhGnRAgfuKP38+8GoU7jBeuIPJ6314DATdEmyp06pJw==", "me78shxHl");

    strings[constants[8]] = decryptDes("iSVKWtofSUKX54uCtlgV576PcutqOJQQ", "5vJlg1r3j");
      
    // Clearing rawParts means initStrings can run just once; a second call would fail on the null
    // array.
    rawParts = null;
  }
  
  /**
   * Takes the MD5 digest of the key text and keeps its first 8 bytes, constants[15], as the DES
   * key, then decrypts the Base64-decoded input with the provider's default DES mode and padding.
   */
  private static String decryptDes(String encrypted, String key)   {
    try {
	      SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(
	          MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[15]), "DES");

	      Cipher desImpl = Cipher.getInstance("DES");
      desImpl.init(constants[2], secretKeySpec);
      return new String(
        desImpl.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), 
        StandardCharsets.UTF_8);
    }
    catch (Exception exc)
    {
      exc.printStackTrace();
    }
    return null;
  }

  private static boolean greaterOrEqual(int a, int b)
  {
    return a >= b;
  }
  
  /**
   * Uses the full 16-byte MD5 digest of the key text as the Blowfish key and decrypts the
   * Base64-decoded input; failures are printed and give null.
   */
  private static String decryptBlowfish(String encrypted, String key)
  {
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(
        MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
      Cipher cipher = Cipher.getInstance("Blowfish");
      cipher.init(constants[2], secretKeySpec);
      return new String(
        cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), 
        StandardCharsets.UTF_8);
    } catch (Exception exc) {
      exc.printStackTrace();
    }
    return null;
  }

  /**
   * Passes the value to whatever member spec "0" resolves to; the first call links the site into
   * slot 0, and later calls reuse it.
   */
  private static void setWidth(int width) {
    Linkage cell = Linkage.cells.get(0);
    if (cell == null)
      try {
        // The requested type is (int)void, and bind rejects a linked target of any other type.
        cell = Linkage.keep(0, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "0", 
          intSetterType()), null);
      } catch (LinkageError e) {
        // A linking error is cached too, so every later call rethrows it from get() instead of
        // linking again.
        cell = Linkage.keep(0, null, e);
      } 
    // invokeExact needs argument and return types exactly equal to the site type; pass rethrows
    // any throwable unchanged.
    try { ((CallSite)cell.get()).getTarget().invokeExact(width); } catch (Throwable b) { throw Linkage.pass(b); }
  }
  
  /**
   * Returns a handle to the static bootstrap method, looked up once and cached in slot 1; every
   * wrapper calls this before linking its own site.
   */
  private static MethodHandle bootstrapHandle() {
    Linkage cell = Linkage.cells.get(1);
    if (cell == null)
      try {
        cell = Linkage.keep(1, 
          MethodHandles.lookup().findStatic(
          lIIl.class, 
          "bootstrap", 
          bootstrapType()), null);
      } catch (ReflectiveOperationException e) {
        // Reflective lookup failures are turned into the matching LinkageError before caching, so
        // get() can throw them.
        cell = Linkage.keep(1, null, Linkage.failure(e));
      } catch (LinkageError e) {
        cell = Linkage.keep(1, null, e);
      } 
    return (MethodHandle)cell.get();
  }

  /**
   * The bootstrap method must take a lookup, a name and a method type and return a CallSite, the
   * shape this lookup searches for.
   */
  private static MethodType bootstrapType() {
    Class[] types = { MethodHandles.Lookup.class, String.class, MethodType.class };
    return MethodType.methodType(CallSite.class, types);
  }
  
  private static MethodType intSetterType() {
    Class[] types = { int.class };
    return MethodType.methodType(void.class, types);
  }

  /**
   * Same linking and caching steps as setWidth, but uses spec "1" and slot 2.
   */
  private static void setHeight(int height) {
    Linkage linkage = Linkage.cells.get(2);
    if (linkage == null)
      try {
        linkage = Linkage.keep(2, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "1", 
          intSetterType()), null);
      } catch (LinkageError bootstrap) {
        linkage = Linkage.keep(2, null, bootstrap);
      } 
    try { ((CallSite)linkage.get()).getTarget().invokeExact(height); } catch (Throwable t) { throw Linkage.pass(t); }
  }
  
  /**
   * Hands the list to spec "2" with type (ArrayList)void, cached in slot 3.
   */
  @SuppressWarnings("rawtypes")
private static void initGrid(ArrayList grid) {
    Linkage linkage = Linkage.cells.get(3);
    if (linkage == null)
      try {
        linkage = Linkage.keep(3, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "2", 
          gridSetterType()), null);
      } catch (LinkageError cell) {
        linkage = Linkage.keep(3, null, cell);
      } 
    try { ((CallSite)linkage.get()).getTarget().invokeExact(grid); } catch (Throwable t) { throw Linkage.pass(t); }
  }

  @SuppressWarnings("rawtypes")
private static MethodType gridSetterType() {
    Class[] types = { ArrayList.class };
    return MethodType.methodType(void.class, types);
  }
  
  /**
   * Returns the int from spec "4" with type ()int, cached in slot 4; rowCount uses the same spec.
   */
  private static int gridHeight() {
    Linkage linkage = Linkage.cells.get(4);
    if (linkage == null)
      try {
        linkage = Linkage.keep(4, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "4", 
          intGetterType()), null);
      } catch (LinkageError error) {
        linkage = Linkage.keep(4, null, error);
      } 
    try { return (int)((CallSite)linkage.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
  }
  
  private static MethodType intGetterType() {
    Class[] types = {  };
    return MethodType.methodType(int.class, types);
  }
   
  /**
   * Returns the int from spec "3", cached in slot 5; columnCount uses the same spec.
   */
  private static int gridWidth() {
    Linkage linkage = Linkage.cells.get(5);
    if (linkage == null)
      try {
        linkage = Linkage.keep(5, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "3", 
          intGetterType()), null);
      } catch (LinkageError failure) {
        linkage = Linkage.keep(5, null, failure);
      } 
    try { return (int)((CallSite)linkage.get()).getTarget().invokeExact(); } catch (Throwable b) { throw Linkage.pass(b); }
  }
  
  /**
   * Spec "6" takes a list and an object and returns a boolean, cached in slot 6; addRow links the
   * same spec into slot 7.
   */
  @SuppressWarnings("rawtypes")
private static boolean addCell(ArrayList row, Object item) {
    Linkage linkage = Linkage.cells.get(6);
    if (linkage == null)
      try {
        linkage = Linkage.keep(6, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "6", 
          listAddType()), null);
      } catch (LinkageError cause) {
        linkage = Linkage.keep(6, null, cause);
      } 
    try { return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(row, item); } catch (Throwable b) { throw Linkage.pass(b); }
  }
  
  @SuppressWarnings("rawtypes")
private static MethodType listAddType() {
    Class[] types = { ArrayList.class, Object.class };
    return MethodType.methodType(boolean.class, types);
  }

  @SuppressWarnings("rawtypes")
private static boolean addRow(ArrayList list, Object obj) {
    Linkage linkage = Linkage.cells.get(7);
    if (linkage == null)
      try {
        linkage = Linkage.keep(7, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "6", 
          listAddType()), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(7, null, e);
      } 
    try { return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(list, obj); } catch (Throwable t) { throw Linkage.pass(t); }
  }

  /**
   * Returns the list from spec "5" with type ()ArrayList, cached in slot 8; three other getters
   * share this spec in slots 16, 20 and 27.
   */
  @SuppressWarnings("rawtypes")
private static ArrayList grid() {
    Linkage linkage = Linkage.cells.get(8);
    if (linkage == null)
      try {
        linkage = Linkage.keep(8, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "5", 
          gridGetterType()), null);
      } catch (LinkageError b) {
        linkage = Linkage.keep(8, null, b);
      } 
    try { return (ArrayList)((CallSite)linkage.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
  }
  
  @SuppressWarnings("rawtypes")
private static MethodType gridGetterType() {
    Class[] types = {  };
    return MethodType.methodType(ArrayList.class, types);
  }

  /**
   * Applies the layout through spec "8" with type (Container, LayoutManager)void, cached in slot
   * 9.
   */
  private static void setLayout(Container container, LayoutManager layout) {
    Linkage linkage = Linkage.cells.get(9);
    if (linkage == null)
      try {
        linkage = Linkage.keep(9, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "8", 
          setLayoutType()), null);
      } catch (LinkageError it) {
        linkage = Linkage.keep(9, null, it);
      } 
    try { ((CallSite)linkage.get()).getTarget().invokeExact(container, layout); } catch (Throwable t) { throw Linkage.pass(t); }
  }
  
  private static MethodType setLayoutType() {
    Class[] types = { Container.class, LayoutManager.class };
    return MethodType.methodType(void.class, types);
  }
  
  /**
   * Gets a Container from the frame through spec "9", cached in slot 10; contentPane links the
   * same spec into slot 22.
   */
  private static Container contentOf(lIIl frame) {
    Linkage linkage = Linkage.cells.get(10);
    if (linkage == null)
      try {
        linkage = Linkage.keep(10, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "9", 
          contentPaneType()), null);
      } catch (LinkageError file) {
        linkage = Linkage.keep(10, null, file);
      } 
    try { return (Container)((CallSite)linkage.get()).getTarget().invokeExact(frame); } catch (Throwable t) { throw Linkage.pass(t); }
  }
  
  private static MethodType contentPaneType() {
    Class[] types = { lIIl.class };
    return MethodType.methodType(Container.class, types);
  }

  private static int rowCount() {
    Linkage linkage = Linkage.cells.get(11);
    if (linkage == null)
      try {
        linkage = Linkage.keep(11, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "4", 
          intGetterType()), null);
      } catch (LinkageError object) {
        linkage = Linkage.keep(11, null, object);
      } 
    try { return (int)((CallSite)linkage.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
  }

  private static int columnCount() {
    Linkage linkage = Linkage.cells.get(12);
    if (linkage == null)
      try {
        linkage = Linkage.keep(12, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "3", 
          intGetterType()), null);
      } catch (LinkageError bootstrap) {
        linkage = Linkage.keep(12, null, bootstrap);
      } 
    try { return (int)((CallSite)linkage.get()).getTarget().invokeExact(); } catch (Throwable b) { throw Linkage.pass(b); }
  }

  /**
   * Passes the cell to spec "10", cached in slot 13; attachCell passes it to spec "11" instead.
   */
  private static void setupCell(lIlI obj) {
    Linkage linkage = Linkage.cells.get(13);
    if (linkage == null)
      try {
        linkage = Linkage.keep(13, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "10", 
          cellCallType()), null);
      } catch (LinkageError cell) {
        linkage = Linkage.keep(13, null, cell);
      } 
    try { ((CallSite)linkage.get()).getTarget().invokeExact(obj); } catch (Throwable e) { throw Linkage.pass(e); }
  }
    
  private static MethodType cellCallType() {
    Class[] types = { lIlI.class };
    return MethodType.methodType(void.class, types);
  }
  
  /**
   * Spec "7" takes a list and an int and returns an Object, so callers must cast the result; six
   * wrappers link it into their own slots.
   */
  @SuppressWarnings("rawtypes")
private static Object cellAt(ArrayList list, int index) {
    Linkage linkage = Linkage.cells.get(14);
    if (linkage == null)
      try {
        linkage = Linkage.keep(14, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "7", 
          listGetType()), null);
      } catch (LinkageError entry) {
        linkage = Linkage.keep(14, null, entry);
      } 
    try { return ((CallSite)linkage.get()).getTarget().invokeExact(list, index); } catch (Throwable t) { throw Linkage.pass(t); }
  }
  
  @SuppressWarnings("rawtypes")
private static MethodType listGetType() {
    Class[] types = { ArrayList.class, int.class };
    return MethodType.methodType(Object.class, types);
  }

  @SuppressWarnings("rawtypes")
private static Object rowAt(ArrayList list, int index) {
    Linkage linkage = Linkage.cells.get(15);
    if (linkage == null)
      try {
        linkage = Linkage.keep(15, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "7", 
          listGetType()), null);
      } catch (LinkageError view) {
        linkage = Linkage.keep(15, null, view);
      } 
    try { return ((CallSite)linkage.get()).getTarget().invokeExact(list, index); } catch (Throwable t) { throw Linkage.pass(t); }
  }

  @SuppressWarnings("rawtypes")
private static ArrayList gridList() {
    Linkage linkage = Linkage.cells.get(16);
    if (linkage == null)
      try {
        linkage = Linkage.keep(16, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "5", 
          gridGetterType()), null);
      } catch (LinkageError rname) {
        linkage = Linkage.keep(16, null, rname);
      } 
    try { return (ArrayList)((CallSite)linkage.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
  }

  private static void attachCell(lIlI view) {
    Linkage linkage = Linkage.cells.get(17);
    if (linkage == null)
      try {
        linkage = Linkage.keep(17, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "11", 
          cellCallType()), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(17, null, e);
      } 
    try { ((CallSite)linkage.get()).getTarget().invokeExact(view); } catch (Throwable t) { throw Linkage.pass(t); }
  }

  @SuppressWarnings("rawtypes")
private static Object tileAt(ArrayList list, int index) {
    Linkage linkage = Linkage.cells.get(18);
    if (linkage == null)
      try {
        linkage = Linkage.keep(18, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "7", 
          listGetType()), null);
      } catch (LinkageError cause) {
        linkage = Linkage.keep(18, null, cause);
      } 
    try { return ((CallSite)linkage.get()).getTarget().invokeExact(list, index); } catch (Throwable b) { throw Linkage.pass(b); }
  }

  @SuppressWarnings("rawtypes")
private static Object gridRowAt(ArrayList list, int index) {
    Linkage linkage = Linkage.cells.get(19);
    if (linkage == null)
      try {
        linkage = Linkage.keep(19, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "7", 
          listGetType()), null);
      } catch (LinkageError cause) {
        linkage = Linkage.keep(19, null, cause);
      } 
    try { return ((CallSite)linkage.get()).getTarget().invokeExact(list, index); } catch (Throwable t) { throw Linkage.pass(t); }
  }

  @SuppressWarnings("rawtypes")
private static ArrayList gridView() {
    Linkage linkage = Linkage.cells.get(20);
    if (linkage == null)
      try {
        linkage = Linkage.keep(20, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "5", 
          gridGetterType()), null);
      } catch (LinkageError handle) {
        linkage = Linkage.keep(20, null, handle);
      } 
    try { return (ArrayList)((CallSite)linkage.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
  }
  
  /**
   * Adds the component through spec "12", whose type (Container, Component)Component matches
   * Container.add.
   */
  private static Component addComponent(Container container, Component component) {
    Linkage linkage = Linkage.cells.get(21);
    if (linkage == null)
      try {
        linkage = Linkage.keep(21, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "12", 
          addComponentType()), null);
      } catch (LinkageError options) {
        linkage = Linkage.keep(21, null, options);
      } 
    try { return (Component)((CallSite)linkage.get()).getTarget().invokeExact(container, component); } catch (Throwable t) { throw Linkage.pass(t); }
  }

  private static MethodType addComponentType() {
    Class[] types = { Container.class, Component.class };
    return MethodType.methodType(Component.class, types);
  }

  private static Container contentPane(lIIl frame) {
    Linkage linkage = Linkage.cells.get(22);
    if (linkage == null)
      try {
        linkage = Linkage.keep(22, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "9", 
          contentPaneType()), null);
      } catch (LinkageError id) {
        linkage = Linkage.keep(22, null, id);
      } 
    try { return (Container)((CallSite)linkage.get()).getTarget().invokeExact(frame); } catch (Throwable t) { throw Linkage.pass(t); }
  }
  
  private static llI wrap(I item) {
    Linkage linkage = Linkage.cells.get(23);
    if (linkage == null)
      try {
        linkage = Linkage.keep(23, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "13", 
          panelGetterType()), null);
      } catch (LinkageError property) {
        linkage = Linkage.keep(23, null, property);
      } 
    try { return (llI)((CallSite)linkage.get()).getTarget().invokeExact(item); } catch (Throwable t) { throw Linkage.pass(t); }
  }

  private static MethodType panelGetterType() {
    Class[] types = { I.class };
    return MethodType.methodType(llI.class, types);
  }
  
  private static I unwrap(lIlI workTile) {
    Linkage linkage = Linkage.cells.get(24);
    if (linkage == null)
      try {
        linkage = Linkage.keep(24, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "14", 
          squareGetterType()), null);
      } catch (LinkageError key) {
        linkage = Linkage.keep(24, null, key);
      } 
    try { return (I)((CallSite)linkage.get()).getTarget().invokeExact(workTile); } catch (Throwable t) { throw Linkage.pass(t); }
  }
  
  private static MethodType squareGetterType() {
    Class[] types = { lIlI.class };
    return MethodType.methodType(I.class, types);
  }

  @SuppressWarnings("rawtypes")
private static Object itemAt(ArrayList list, int position) {
    Linkage linkage = Linkage.cells.get(25);
    if (linkage == null)
      try {
        linkage = Linkage.keep(25, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "7", 
          listGetType()), null);
      } catch (LinkageError type) {
        linkage = Linkage.keep(25, null, type);
      } 
    try { return ((CallSite)linkage.get()).getTarget().invokeExact(list, position); } catch (Throwable t) { throw Linkage.pass(t); }
  }

  @SuppressWarnings("rawtypes")
private static Object valueAt(ArrayList list, int index) {
    Linkage linkage = Linkage.cells.get(26);
    if (linkage == null)
      try {
        linkage = Linkage.keep(26, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "7", 
          listGetType()), null);
      } catch (LinkageError value) {
        linkage = Linkage.keep(26, null, value);
      } 
    try { return ((CallSite)linkage.get()).getTarget().invokeExact(list, index); } catch (Throwable t) { throw Linkage.pass(t); }
  }

  @SuppressWarnings("rawtypes")
private static ArrayList gridSnapshot() {
    Linkage linkage = Linkage.cells.get(27);
    if (linkage == null)
      try {
        linkage = Linkage.keep(27, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "5", 
          gridGetterType()), null);
      } catch (LinkageError parent) {
        linkage = Linkage.keep(27, null, parent);
      } 
    try { return (ArrayList)((CallSite)linkage.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
  }
  
  /**
   * Passes the llIl to spec "15", cached in slot 28.
   */
  private static void install(llIl game) {
    Linkage linkage = Linkage.cells.get(28);
    if (linkage == null)
      try {
        linkage = Linkage.keep(28, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "15", 
          installType()), null);
      } catch (LinkageError failure) {
        linkage = Linkage.keep(28, null, failure);
      } 
    try { ((CallSite)linkage.get()).getTarget().invokeExact(game); } catch (Throwable b) { throw Linkage.pass(b); }
  }
  
  private static MethodType installType() {
    Class[] types = { llIl.class };
    return MethodType.methodType(void.class, types);
  }

  /**
   * Registers the listener through spec "16" with type (lIIl, KeyListener)void, cached in slot 29,
   * the last slot.
   */
  private static void addKeyListener(lIIl frame, KeyListener listener) {
    Linkage linkage = Linkage.cells.get(29);
    if (linkage == null)
      try {
        linkage = Linkage.keep(29, Linkage.bind(bootstrapHandle(), 
          MethodHandles.lookup(), 
          "16", 
          addKeyListenerType()), null);
      } catch (LinkageError failure) {
        linkage = Linkage.keep(29, null, failure);
      } 
    try { ((CallSite)linkage.get()).getTarget().invokeExact(frame, listener); } catch (Throwable b) { throw Linkage.pass(b); }
  }
  
  private static MethodType addKeyListenerType() {
    Class[] types = { lIIl.class, KeyListener.class };
    return MethodType.methodType(void.class, types);
  }
  
  // Caches each linked call site, or the error raised while linking it
  private static final class Linkage
  {
    /**
     * Thirty slots, one per wrapper, indexed 0 to 29; an empty slot means that wrapper has not
     * linked yet.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(30);
    
    /**
     * The linked CallSite, or for slot 1 the bootstrap MethodHandle; null when linking failed.
     */
    final Object value;
    
    /**
     * The error recorded when linking failed; when set, get() throws it instead of returning
     * value.
     */
    final LinkageError error;

    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }
    

    /**
     * compareAndSet keeps the first entry stored, so when two threads link the same slot both use
     * the winner's result.
     */
    static Linkage keep(int index, Object value, LinkageError error) {
      cells.compareAndSet(index, null, new Linkage(value, error));
      return cells.get(index);
    }
    

    /**
     * Rethrows the same recorded error object on every call, so a failed link is never retried.
     */
    Object get() {
      if (this.error != null)
        throw this.error; 
      return this.value;
    }
    

    /**
     * Calls the bootstrap handle with lookup, name and type, and accepts the result only if it is
     * a CallSite whose target type equals the requested type in args[2].
     */
    static Object bind(MethodHandle bootstrap, Object... args) {
      try {
        Object site = bootstrap.invokeWithArguments(args);
        if (site instanceof CallSite) {
          if (!((CallSite)site).getTarget().type().equals(args[2]))
            throw new WrongMethodTypeException(); 
          return site;
        } 
        // A result that is not a CallSite raises ClassCastException, which the Throwable branch
        // below wraps in a BootstrapMethodError.
        throw new ClassCastException();
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      } 
    }

    static Object constant(MethodHandle bootstrap, Object... args) {
      try {
        if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class)
          return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args)); 
        throw new BootstrapMethodError();
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      } 
    }

    /**
     * A LinkageError already inside the reflective exception is returned as it is; otherwise a
     * matching error is built from the exception's message.
     */
    static LinkageError failure(ReflectiveOperationException error) {
      if (error.getCause() instanceof LinkageError)
        return (LinkageError)error.getCause(); 
      // IncompatibleClassChangeError is the default; the checks below replace it for access,
      // missing method and missing field failures.
      LinkageError e = new IncompatibleClassChangeError(error.getMessage());
      if (error instanceof IllegalAccessException)
        e = new IllegalAccessError(error.getMessage()); 
      if (error instanceof NoSuchMethodException)
        e = new NoSuchMethodError(error.getMessage()); 
      if (error instanceof NoSuchFieldException)
        e = new NoSuchFieldError(error.getMessage()); 
      // The new error keeps the underlying cause, or the reflective exception itself when it has
      // none.
      e.initCause((error.getCause() == null) ? error : error.getCause());
      return e;
    }
    

    /**
     * The cast to T is unchecked after erasure, so the original throwable leaves unchanged; the
     * RuntimeException return type lets callers write throw pass(t).
     */
    static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T)t; }
  }

}
