package org.belnebex.util.token;

import edu.stanford.nlp.ling.CoreAnnotations;
import edu.stanford.nlp.ling.CoreLabel;
import edu.stanford.nlp.pipeline.Annotation;
import edu.stanford.nlp.pipeline.StanfordCoreNLP;
import edu.stanford.nlp.util.CoreMap;

import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * Replaces a token with the lemma CoreNLP assigns to it.
 */
public class StanfordTokenFilter extends TokenFilter {
	protected StanfordCoreNLP pipeline;
	
	public StanfordTokenFilter () {
		Properties props;
	    props = new Properties();
	    // The lemma annotator needs tokenize, ssplit and pos listed before it.
	    props.put("annotators", "tokenize, ssplit, pos, lemma");
	    pipeline = new StanfordCoreNLP(props);
	}
	
	@Override
	protected String filterImpl(String token) {
        List<String> lemmas = new LinkedList<String>();
 
        // create an empty Annotation just with the given text
        Annotation document = new Annotation(token);
 
        // run all Annotators on this text
        pipeline.annotate(document);
        // Iterate over all of the sentences found
        List<CoreMap> sentences = document.get(CoreAnnotations.SentencesAnnotation.class);
        for(CoreMap sentence: sentences) {
            // Iterate over all tokens in a sentence
            for (CoreLabel w: sentence.get(CoreAnnotations.TokensAnnotation.class)) {
                // Retrieve and add the lemma for each word into the list of lemmas
                lemmas.add(w.get(CoreAnnotations.LemmaAnnotation.class));
            }
        }
        // Only the first token's lemma is returned, so multi-word input loses the rest; input that
        // yields no tokens makes get(0) throw.
        return lemmas.get(0);
	}

}
