/*
 * Turns a job file into two shell scripts written beside it, where each trimmed line, minus a
 * trailing ".xml", names an experiment directory. For each name, lanzar.sh runs experiment.sh with
 * that name and 998, then submits jclec-nnep-remote.dag from the directory's condorConfigs.
 * comprimir.sh packs the directory's condorConfigs, data, results and XMLConfigs into a bzip2
 * tarball and copies it to the parent.
 */
package org.ellania.scriptCondor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

public class ScriptCondor {

	/**
	 * Execute a job.
	 * 
	 */
	private void executeJob(String jobFilename) {
		
		BufferedReader br = null;
        FileWriter lanzar = null;
        FileWriter comprimir = null;
        PrintWriter pwLanzar = null;
        PrintWriter pwComprimir = null;

		FileReader fr = null;
		String linea;
		
		String ruta = null;
		
		File archivo = null;
        archivo=new File(jobFilename);
        // Strips the file name from the absolute path and keeps the trailing separator, so
        // /a/b/jobs.txt gives /a/b/ and the scripts land beside the job file.
        ruta = archivo.getAbsolutePath().substring(0, archivo.getAbsolutePath().length() - archivo.getName().length());
        
		if (archivo.exists()==true){
		
			try {
				
				fr = new FileReader(archivo);
				br = new BufferedReader(fr);
				 lanzar = new FileWriter(ruta+"lanzar.sh");
	             pwLanzar = new PrintWriter(lanzar);
	             
	             comprimir = new FileWriter(ruta+"comprimir.sh");
	             pwComprimir = new PrintWriter(comprimir);
	             
	             
				while ((linea = br.readLine())!= null){
					linea = linea.trim();
					// A line such as exp1.xml becomes exp1, the directory name used in every
					// command below.
					if(linea.endsWith(".xml"))
						linea = linea.substring(0,linea.length() - 4);
					
					
					//LANZAR
					pwLanzar.println("sh experiment.sh "+ linea + " 998");
					pwLanzar.println("cd "+ linea );
					pwLanzar.println("cd condorConfigs");
					pwLanzar.println("condor_submit_dag jclec-nnep-remote.dag");
					// The two cd .. steps undo the two cd steps above, so the next block starts
					// from the same directory.
					pwLanzar.println("cd ..");
					pwLanzar.println("cd ..");
					
					//COMPRIMIR RESULTADOS
					pwComprimir.println("cd "+ linea );
					pwComprimir.println("tar -c condorConfigs data results XMLConfigs |bzip2 > "+linea+".tar.bz2");
					pwComprimir.println("cp "+linea+".tar.bz2 ../");
					pwComprimir.println("rm "+linea+".tar.bz2");
					pwComprimir.println("cd ..");
				}

				// Closing the PrintWriters flushes their buffered output; if an exception skips
				// these calls, the finally block still closes the underlying streams.
				br.close();
				pwLanzar.close();
				pwComprimir.close();
				
			}
			catch (Exception e) {
				e.printStackTrace();
			} finally{
				try{                    
					if( fr != null )  
						fr.close();
					if(lanzar != null)
						lanzar.close();
					if(comprimir != null)
						comprimir.close();
					
				} catch( Exception e2 ){ 
					e2.printStackTrace();
				}
			}
		}
		else{	
			System.out.println("Job file not found");
			System.exit(1);
		}
		
	}

	
	public static void main(String[] args) throws Exception {
		
		ScriptCondor madre;
		System.out.println("Initializing job...");
		madre = new ScriptCondor();
		madre.executeJob(args[0]);
		System.out.println("finished job.");
	}

}
