/*
 * Supplies the jPCT mesh for a named body. getModel first calls loadObject3DFromFile, which looks
 * for a model file through EarthifyLoader. Only when that returns null does polygonAmount choose a
 * bundled serialized sphere or a generated one.
 */
package com.fenvatix.artofearthify.utils;

import android.content.Context;
import android.content.res.Resources;

import com.fenvatix.artofearthify.R;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class EarthifyModel {

    /**
     * Order matters: the switch in loadObject3DFromFile maps index 0 to serialized, 1 to 3DS, 2 to
     * ASC, 3 to MD2 and 4 to OBJ.
     */
    public static final String[] MODEL_EXTENSIONS = {".ser",".3ds",".asc",".md2",".obj"};
    public static final String[] MATERIAL_EXTENSIONS = {".mtl"};
    
    public static final String EARTH_MODEL = "earth";
    public static final String MOON_MODEL = "moon";
    public static final String SUN_MODEL = "sun";
    public static final String BACKGROUND_MODEL = "background";
    
    /**
     * polygonAmount 1 to 5 picks a bundled sphere resource; any other value is passed to
     * PlanetGenerator.createSphere as the starting polygon amount.
     */
    public static final Object3D getModel(Context context, Resources resources, int polygonAmount, String model, Settings settings) {
    	Object3D object3D = null;
    	
    	if ((object3D = loadObject3DFromFile(model, context)) != null){
    		EarthifyLogger.info("Loading custom " + model + " model...");
    	}else{
    		try{
    			switch (polygonAmount){
    			case 1:
    				object3D = Loader.loadSerializedObject(resources.openRawResource(R.raw.model_low_polygon_sphere));
    			break;
    			case 2:
    				object3D = Loader.loadSerializedObject(resources.openRawResource(R.raw.model_medium_polygon_sphere));
    			break;
    			case 3:
    				object3D = Loader.loadSerializedObject(resources.openRawResource(R.raw.model_high_polygon_sphere));
    			break;
    			case 4:
    				object3D = Loader.loadSerializedObject(resources.openRawResource(R.raw.model_ultra_polygon_sphere));
    			break;
    			case 5:
    				object3D = Loader.loadSerializedObject(resources.openRawResource(R.raw.model_extreme_polygon_sphere));
    			break;
    			default:
    				int amount = polygonAmount;
    				// Each OutOfMemoryError lowers the amount by one and tries again; for example,
    				// 8 fails and 7 is tried next, until a sphere is created.
    				while (object3D == null){
        	    		EarthifyLogger.info("Generating " + model + " model... ("+amount+")");
        	    		try{
        	    			object3D = PlanetGenerator.createSphere(amount, settings);
        	    		}catch(OutOfMemoryError e){
        	    			//In case there is a memory error, generate with a lower polygon amount.
        	    			amount--;
        	    			object3D = null;
        	    			EarthifyLogger.handleError(e);
        	    		}
        	    	}
        	    }
    			
    		}catch(OutOfMemoryError e){
    			EarthifyLogger.handleError(e);
        		// Only with polygonAmount 1 is the error thrown again. Otherwise object3D may come back
        		// null.
        		if (polygonAmount == 1){
        			throw e;
        		}
        	}
    	}
    	
    	return object3D;
    }
    
    public static final Object3D loadObject3DFromFile(String model, Context context){
    	Object3D object3D = null;
    	File file;
    	FileInputStream input = null, material = null;
    	
    	// Extensions are tried in array order, so a .ser file wins over an .obj with the same
    	// model name.
    	for (byte i = 0; i < MODEL_EXTENSIONS.length; ++i){
    		// A null from getModelFile skips this extension.
    		if ((file = EarthifyLoader.getModelFile(model, MODEL_EXTENSIONS[i], context)) != null){
    			switch (i){
	    			case 0:
	    				try{
	    					object3D = Loader.loadSerializedObject(input = new FileInputStream(file));
	    				}catch (FileNotFoundException e){
	    					EarthifyLogger.handleError(e);
	    				}
	    			break;
	    			case 1:
	    				try{
	    					// The 3DS and OBJ loaders return arrays of objects, which are merged
	    					// here into one Object3D.
	    					object3D = Object3D.mergeAll(Loader.load3DS(input = new FileInputStream(file), 1));
	    				}catch (FileNotFoundException e){
	    					EarthifyLogger.handleError(e);
	    				}
	    			break;
	    			case 2:
	    				try{
	    					object3D = Loader.loadASC(input = new FileInputStream(file), 1, false);
	    				}catch (FileNotFoundException e){
	    					EarthifyLogger.handleError(e);
	    				}
	    			break;
	    			case 3:
	    				try{
	    					object3D = Loader.loadMD2(input = new FileInputStream(file), 1);
	    				}catch (FileNotFoundException e){
	    					EarthifyLogger.handleError(e);
	    				}
	    			break;
	    			case 4:
	    				try{
	    					// A .mtl file with the same model name is optional; without it the OBJ
	    					// is loaded with no material stream.
	    					File materialFile = EarthifyLoader.getModelFile(model, MATERIAL_EXTENSIONS[0], context);
	    					if (materialFile != null){
	    						object3D = Object3D.mergeAll(Loader.loadOBJ(input = new FileInputStream(file), material = new FileInputStream(materialFile), 1));
	    					}else{
	    						object3D = Object3D.mergeAll(Loader.loadOBJ(input = new FileInputStream(file), null, 1));
	    					}
	    				}catch (FileNotFoundException e){
	    					EarthifyLogger.handleError(e);
	    				}
	    			break;
    			}	
    			// Streams are closed after each attempt, before deciding whether to return.
    			EarthifyLoader.close(input);
    			EarthifyLoader.close(material);
    			if (object3D != null) {
    				return object3D;
    			}
    		}
    	}
    	// Null when no extension produced a mesh.
    	return object3D;
    }
}
